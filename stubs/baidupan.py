"""Stand-in for Baidu Netdisk's xpan API (host "baidupan", pan.baidu.com) over a small drive of its own:
user info, folder listing, file metas with download links, streaming playlists (a video's transcoding is
a 3-second MPEG transport stream, stubs/mpegts.py), and the files' bytes (ranges included). Only access
tokens issued by stubs/baiduopenapi.py are accepted (errno -6 otherwise)."""
import re, time, zlib

import baiduopenapi, drivefile, mpegts

USER = {"baidu_name": "stub_user", "netdisk_name": "Stub Drive", "vip_type": 0, "uk": 1001}
_paths = ["/Movies/Old Classic (1999)/Old.Classic.1999.1080p.mkv", "/Movies/Sintel.2010.720p.mp4",
          "/Shows/Dark Hollow/Season 1/Dark.Hollow.S01E01.mkv", "/readme.txt"]
VIDEO = (".mkv", ".mp4")
FILES = {}  # fs_id -> (path, head, size): the videos are 3 seconds long, then zeros up to their size (stubs/drivefile.py)
for i, p in enumerate(_paths):
    size = 104900000 + 150000 * i if p.endswith(VIDEO) else 40000
    FILES[5000 + i] = (p, drivefile.wav(3, size) if p.endswith(VIDEO) else bytes((j * (i + 3)) % 256 for j in range(size)), size)
NOW = int(time.time())


def _entries(folder):
    """The direct children of folder: files and the folders implied by their paths."""
    folder = folder.rstrip("/")
    seen, out = set(), []
    for fs_id, (path, _, size) in FILES.items():
        if not path.startswith(folder + "/"):
            continue
        rest = path[len(folder) + 1:]
        name = rest.split("/")[0]
        child = folder + "/" + name
        if child in seen:
            continue
        seen.add(child)
        is_dir = "/" in rest
        out.append({"fs_id": zlib.crc32(child.encode()) if is_dir else fs_id, "path": child, "server_filename": name,
                    "isdir": 1 if is_dir else 0, "size": 0 if is_dir else size,
                    "category": 6 if is_dir else (1 if name.endswith(VIDEO) else 4),
                    "server_ctime": NOW, "server_mtime": NOW})
    return out


def _authorized(req):
    return req.query.get("access_token") in baiduopenapi.ACCESS


def nas(req):
    if not _authorized(req):
        return {"errno": -6, "errmsg": "access token invalid"}
    return dict(USER, errno=0, request_id=1)


def file_api(req):
    if not _authorized(req):
        return {"errno": -6, "errmsg": "access token invalid"}
    method = req.query.get("method")
    if method == "list":
        folder = req.query.get("dir", "/")
        entries = _entries(folder)
        if not entries and folder not in ("", "/"):
            return {"errno": -9, "list": []}
        start, limit = int(req.query.get("start", 0)), int(req.query.get("limit", 200))
        return {"errno": 0, "list": entries[start:start + limit], "request_id": 2}
    if method == "streaming":
        path = req.query.get("path", "")
        match = [i for i, (p, _, _) in FILES.items() if p == path and p.endswith(VIDEO)]
        if not match:
            return {"errno": 31066, "errmsg": "file does not exist"}
        media = "%sstream/%d.ts?access_token=%s" % (req.base + "/", match[0], req.query["access_token"])
        return "#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3,\n%s\n#EXT-X-ENDLIST\n" % media
    return 400, {"errno": 2, "errmsg": "unknown method"}


def multimedia(req):
    if not _authorized(req):
        return {"errno": -6, "errmsg": "access token invalid"}
    ids = [int(x) for x in re.findall(r"\d+", req.query.get("fsids", ""))]
    base = req.base + "/"
    return {"errno": 0, "list": [{"fs_id": i, "filename": FILES[i][0].rsplit("/", 1)[1], "size": FILES[i][2],
                                  "dlink": "%sfile/%d?sign=stub" % (base, i)} for i in ids if i in FILES]}


def content(req, fs_id):
    if not _authorized(req) or int(fs_id) not in FILES:
        return 403, {"errno": -6}
    return drivefile.serve(req, FILES[int(fs_id)][1], FILES[int(fs_id)][2])


def segment(req, fs_id):
    if not _authorized(req) or int(fs_id) not in FILES:
        return 403, {"errno": -6}
    return 200, mpegts.stream(3, fs_id), {"Content-Type": "video/mp2t"}


ROUTES = [
    ("GET", r"rest/2\.0/xpan/nas", nas),
    ("GET", r"rest/2\.0/xpan/file", file_api),
    ("GET", r"rest/2\.0/xpan/multimedia", multimedia),
    ("GET", r"file/(\d+)", content),
    ("GET", r"stream/(\d+)\.ts", segment),
]
