"""Stand-in for an OpenSubtitles-style REST API (v1): subtitle search by moviehash, imdb_id or tmdb_id
(with languages and page), POST download giving a one-off link, and the file behind that link
(a zip holding the .srt, or the bare .srt)."""
import io, itertools, zipfile

PER_PAGE = 2


def srt(title, cues=40):
    lines = []
    for i in range(cues):
        start, end = i * 3, i * 3 + 2
        lines.append("%d\n00:00:%02d,000 --> 00:00:%02d,500\n%s line %d\n" % (i + 1, start % 60, end % 60, title, i + 1))
    return "\n".join(lines)


# subtitle_id -> (file_id, language, movie keys, release, downloads, zipped, file name)
SUBTITLES = [
    ("9001", 7001, "en", {"imdb_id": "301", "tmdb_id": "3001"}, "Sample.Movie.2020.BluRay", 900, True, "Sample.Movie.en.srt"),
    ("9002", 7002, "zh-cn", {"imdb_id": "301", "tmdb_id": "3001"}, "Sample.Movie.2020.WEB-DL", 500, False, "Sample.Movie.zh.srt"),
    ("9003", 7003, "en", {"imdb_id": "301", "tmdb_id": "3001"}, "Sample.Movie.2020.HDTV", 100, True, "Sample.Movie.hdtv.srt"),
    ("9004", 7004, "en", {"moviehash": "0000000000040000"}, "Local.Clip.BluRay", 50, False, "Local.Clip.en.srt"),
    ("9005", 7005, "en", {"imdb_id": "302", "tmdb_id": "3002"}, "The.Shining.1980.BluRay", 300, True, "The.Shining.1980.en.srt"),
]
LINKS = {}
_tokens = itertools.count(1)


def attributes(s, base):
    sid, fid, lang, _, release, downloads, _, name = s
    return {"subtitle_id": sid, "language": lang, "download_count": downloads, "hearing_impaired": False,
            "machine_translated": False, "rating": 8.0, "release": release, "format": "srt",
            "url": base + "/subtitles/" + sid, "files": [{"file_id": fid, "file_name": name}]}


def search(req):
    q = req.query
    keys = {k: q[k].lower() for k in ("moviehash", "imdb_id", "tmdb_id") if q.get(k)}
    if not keys:
        return (400, {"message": "moviehash, imdb_id or tmdb_id is required"})
    if "imdb_id" in keys:
        keys["imdb_id"] = keys["imdb_id"].lower().removeprefix("tt").lstrip("0")
    langs = [l for l in q.get("languages", "").lower().split(",") if l]
    found = [s for s in SUBTITLES
             if all(s[3].get(k) == v for k, v in keys.items()) and (not langs or s[2] in langs)]
    page = max(1, int(q.get("page", "1")))
    items = found[(page - 1) * PER_PAGE: page * PER_PAGE]
    data = [{"id": s[0], "type": "subtitle", "attributes": attributes(s, req.base)} for s in items]
    return {"total_count": len(found), "per_page": PER_PAGE, "page": page, "data": data}


def download(req):
    file_id = int(req.json().get("file_id", 0))
    s = next((s for s in SUBTITLES if s[1] == file_id), None)
    if s is None:
        return (404, {"message": "file not found"})
    token = str(next(_tokens))
    LINKS[token] = s
    name = s[7][:-4] + ".zip" if s[6] else s[7]
    return {"link": "%s/file/%s/%s" % (req.base, token, name), "file_name": name, "requests": len(LINKS), "remaining": 100 - len(LINKS)}


def file(req, token, _name):
    s = LINKS.pop(token, None)
    if s is None:
        return (410, "link expired")
    text = srt(s[4]).encode("utf-8")
    if not s[6]:
        return (200, text, {"Content-Type": "application/x-subrip"})
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        z.writestr(s[7], text)
        z.writestr("Read me.nfo", b"release notes")
    return (200, out.getvalue(), {"Content-Type": "application/zip"})


ROUTES = [("GET", r"/?subtitles", search), ("POST", r"/?download", download), ("GET", r"/?file/(\w+)/(.+)", file)]
