"""Stand-in for TMDB v3 (api.themoviedb.org/3 behind the media proxy): a small catalogue of movies,
series and people, answering search, details (with append_to_response), images, videos, credits,
reviews, seasons, episodes, collections, find, trending, lists and discover. Every call needs an
api_key. Upcoming dates are set relative to today so that they stay in the future. A test can take the
host down and back up (POST test/outage {"down": true|false}): while down every call answers 503."""
import datetime
import re

TODAY = datetime.date.today()


def _days(n):
    return (TODAY + datetime.timedelta(days=n)).isoformat()


def _video(key, name, kind="Trailer", official=True):
    return {"key": key, "name": name, "site": "YouTube", "type": kind, "official": official,
            "iso_639_1": "en", "published_at": "%sT10:00:00.000Z" % _days(-3)}


MOVIES = {
    101: {"title": "The Movie", "release_date": "2010-07-16", "genres": [28, 878], "original_language": "en",
          "overview": "A thief enters dreams.", "vote_average": 7.8, "vote_count": 1200, "popularity": 80.0,
          "runtime": 128, "imdb_id": "tt0000101", "collection": 900, "cast": [301], "backdrops": 12,
          "videos": [_video("Tm0vieTrl01", "Official Trailer")], "logo": "/l101.png",
          "reviews": [{"id": "r1", "author": "critic", "content": "Sharp and layered.", "rating": 8.0}]},
    102: {"title": "Ocean Deep", "release_date": "2019-04-02", "genres": [99], "original_language": "en",
          "overview": "Life under the sea.", "vote_average": 8.1, "vote_count": 900, "popularity": 20.0,
          "runtime": 95, "imdb_id": "tt0000102", "videos": [_video("OceanDeep02", "Teaser", "Teaser")]},
    103: {"title": "Future Shock", "release_date": _days(30), "genres": [878], "original_language": "en",
          "overview": "Tomorrow arrives early.", "vote_average": 0.0, "vote_count": 0, "popularity": 60.0,
          "runtime": 110, "imdb_id": "tt0000103", "videos": [_video("FutureShk03", "Trailer 1")]},
    104: {"title": "Old Classic", "release_date": "1999-10-15", "genres": [18], "original_language": "en",
          "overview": "A story from the last century.", "vote_average": 8.5, "vote_count": 5000, "popularity": 40.0,
          "runtime": 139, "imdb_id": "tt0000104", "collection": 900, "videos": []},
    105: {"title": "Mountain Tea", "release_date": _days(-20), "genres": [18], "original_language": "zh",
          "original_title": "Shan Cha", "overview": "A family tea farm.", "vote_average": 7.0, "vote_count": 50,
          "popularity": 30.0, "runtime": 101, "imdb_id": "tt0000105", "videos": [_video("MtnTeaTrl05", "Trailer")]},
    106: {"title": "Next Wave", "release_date": _days(60), "genres": [28], "original_language": "en",
          "overview": "The wave comes back.", "vote_average": 0.0, "vote_count": 0, "popularity": 55.0,
          "runtime": 99, "imdb_id": "tt0000106", "videos": [_video("NextWaveT06", "Trailer")]},
}
SHOWS = {
    201: {"name": "The Show", "first_air_date": "2015-03-01", "genres": [18], "original_language": "en",
          "overview": "Two brothers run a hotel.", "vote_average": 8.2, "vote_count": 800, "popularity": 70.0,
          "imdb_id": "tt0000201", "tvdb_id": 3001, "cast": [301], "type": "Scripted",
          "seasons": {1: ["Check In", "Room Service", "Check Out"], 2: ["Reopening", "Full House"]},
          "videos": [_video("TheShowTr01", "Season Trailer")],
          "reviews": [{"id": "r2", "author": "viewer", "content": "Warm and funny.", "rating": 7.0}]},
    202: {"name": "Nature Earth", "first_air_date": "2020-09-10", "genres": [99], "original_language": "en",
          "overview": "Wild places of the planet.", "vote_average": 8.7, "vote_count": 700, "popularity": 25.0,
          "imdb_id": "tt0000202", "tvdb_id": 3002, "type": "Documentary",
          "seasons": {1: ["Forests", "Deserts"]}, "videos": []},
}
PEOPLE = {301: {"name": "Jane Actor", "biography": "An actor.", "birthday": "1980-01-01",
                "known_for_department": "Acting", "place_of_birth": "Lisbon"}}
COLLECTIONS = {900: {"name": "The Movie Collection", "parts": [101, 104]}}
GENRES = {18: "Drama", 28: "Action", 99: "Documentary", 878: "Science Fiction"}


def _key_missing(req):
    if not req.query.get("api_key"):
        return (401, {"status_code": 7, "status_message": "Invalid API key: You must be granted a valid key.", "success": False})
    return None


def _not_found():
    return (404, {"status_code": 34, "status_message": "The resource you requested could not be found.", "success": False})


def _movie_result(mid):
    m = MOVIES[mid]
    return {"id": mid, "title": m["title"], "original_title": m.get("original_title", m["title"]),
            "overview": m["overview"], "release_date": m["release_date"], "poster_path": "/p%d.jpg" % mid,
            "backdrop_path": "/b%d.jpg" % mid, "vote_average": m["vote_average"], "vote_count": m["vote_count"],
            "popularity": m["popularity"], "adult": False, "genre_ids": m["genres"],
            "original_language": m["original_language"], "media_type": "movie"}


def _show_result(sid):
    s = SHOWS[sid]
    return {"id": sid, "name": s["name"], "original_name": s["name"], "overview": s["overview"],
            "first_air_date": s["first_air_date"], "poster_path": "/p%d.jpg" % sid, "backdrop_path": "/b%d.jpg" % sid,
            "vote_average": s["vote_average"], "vote_count": s["vote_count"], "popularity": s["popularity"],
            "adult": False, "genre_ids": s["genres"], "original_language": s["original_language"],
            "origin_country": ["US"], "media_type": "tv"}


def _page(req, results):
    page = max(1, int(req.query.get("page") or 1))
    total_pages = max(1, (len(results) + 19) // 20)
    return {"page": page, "results": results[(page - 1) * 20:page * 20], "total_pages": total_pages,
            "total_results": len(results)}


def _words(text):
    return re.findall(r"\w+", (text or "").lower())


def _matches(query, *titles):
    q = _words(query)
    return bool(q) and any(all(w in _words(t) for w in q) for t in titles if t)


def _images(mid_or_sid, logo, backdrops=1):
    return {"backdrops": [{"file_path": "/b%d%s.jpg" % (mid_or_sid, "-%d" % i if i else ""), "iso_639_1": None,
                           "width": 1280, "height": 720, "aspect_ratio": 1.778, "vote_average": 5.0, "vote_count": 2}
                          for i in range(backdrops)],
            "posters": [{"file_path": "/p%d.jpg" % mid_or_sid, "iso_639_1": "en", "width": 500, "height": 750,
                         "aspect_ratio": 0.667, "vote_average": 5.0, "vote_count": 2}],
            "logos": [{"file_path": logo, "iso_639_1": "en", "width": 500, "height": 200, "aspect_ratio": 2.5,
                       "vote_average": 5.0, "vote_count": 2}] if logo else []}


def _credits(people):
    return {"cast": [{"id": p, "name": PEOPLE[p]["name"], "character": "Lead", "profile_path": "/h%d.jpg" % p,
                      "order": i} for i, p in enumerate(people)],
            "crew": [{"id": 401, "name": "Dee Rector", "job": "Director", "department": "Directing"}]}


def _reviews(items):
    return {"page": 1, "results": [{"id": r["id"], "author": r["author"], "content": r["content"],
                                    "url": "https://reviews.example/%s" % r["id"], "created_at": "2020-01-01T00:00:00Z",
                                    "author_details": {"rating": r["rating"]}} for r in items], "total_pages": 1}


def search_movie(req):
    year = req.query.get("year")
    return _page(req, [_movie_result(i) for i, m in MOVIES.items()
                       if _matches(req.query.get("query"), m["title"], m.get("original_title"))
                       and (not year or m["release_date"].startswith(year))])


def search_tv(req):
    year = req.query.get("first_air_date_year")
    return _page(req, [_show_result(i) for i, s in SHOWS.items()
                       if _matches(req.query.get("query"), s["name"]) and (not year or s["first_air_date"].startswith(year))])


def movie_detail(req, mid):
    mid = int(mid)
    if mid not in MOVIES:
        return _not_found()
    m = MOVIES[mid]
    d = dict(_movie_result(mid))
    d.pop("media_type")
    d.update({"runtime": m["runtime"], "imdb_id": m["imdb_id"], "status": "Released", "tagline": "",
              "genres": [{"id": g, "name": GENRES[g]} for g in m["genres"]], "budget": 1000000, "revenue": 0,
              "production_countries": [{"iso_3166_1": "US", "name": "United States of America"}],
              "production_companies": [{"id": 1, "name": "Studio One", "origin_country": "US"}],
              "belongs_to_collection": {"id": m["collection"], "name": COLLECTIONS[m["collection"]]["name"]}
              if m.get("collection") else None})
    for part in filter(None, (req.query.get("append_to_response") or "").split(",")):
        if part == "credits":
            d["credits"] = _credits(m.get("cast", []))
        elif part == "images":
            d["images"] = _images(mid, m.get("logo"), m.get("backdrops", 1))
        elif part == "videos":
            d["videos"] = {"results": m["videos"]}
        elif part == "external_ids":
            d["external_ids"] = {"imdb_id": m["imdb_id"]}
        elif part == "release_dates":
            d["release_dates"] = {"results": [{"iso_3166_1": "US", "release_dates": [
                {"certification": "PG-13", "release_date": m["release_date"], "type": 3}]}]}
        elif part in ("recommendations", "similar"):
            d[part] = {"page": 1, "results": [_movie_result(i) for i in MOVIES if i != mid][:3]}
        elif part == "reviews":
            d["reviews"] = _reviews(m.get("reviews", []))
        elif part == "keywords":
            d["keywords"] = {"keywords": [{"id": g, "name": GENRES[g].lower()} for g in m["genres"]]}
    return d


def movie_part(req, mid, part):
    mid = int(mid)
    if mid not in MOVIES:
        return _not_found()
    m = MOVIES[mid]
    if part == "images":
        return _images(mid, m.get("logo"), m.get("backdrops", 1))
    if part == "videos":
        return {"id": mid, "results": m["videos"]}
    if part == "credits":
        return dict(_credits(m.get("cast", [])), id=mid)
    if part == "reviews":
        return _reviews(m.get("reviews", []))
    if part == "alternative_titles":
        alt = m.get("original_title")
        return {"id": mid, "titles": [], "results": [{"iso_3166_1": "CN", "title": alt}] if alt else []}
    return _not_found()


def tv_detail(req, sid):
    sid = int(sid)
    if sid not in SHOWS:
        return _not_found()
    s = SHOWS[sid]
    d = dict(_show_result(sid))
    d.pop("media_type")
    d.update({"number_of_seasons": len(s["seasons"]), "number_of_episodes": sum(map(len, s["seasons"].values())),
              "status": "Returning Series", "type": s["type"], "episode_run_time": [45],
              "genres": [{"id": g, "name": GENRES[g]} for g in s["genres"]],
              "networks": [{"id": 2, "name": "Channel Two", "origin_country": "US"}],
              "created_by": [{"id": 402, "name": "Cree Ator"}],
              "seasons": [{"id": sid * 10 + n, "name": "Season %d" % n, "season_number": n, "episode_count": len(e),
                           "air_date": s["first_air_date"], "poster_path": "/s%d_%d.jpg" % (sid, n)}
                          for n, e in s["seasons"].items()]})
    for part in filter(None, (req.query.get("append_to_response") or "").split(",")):
        if part in ("credits", "aggregate_credits"):
            d[part] = _credits(s.get("cast", []))
        elif part == "images":
            d["images"] = _images(sid, None)
        elif part == "videos":
            d["videos"] = {"results": s["videos"]}
        elif part == "external_ids":
            d["external_ids"] = {"imdb_id": s["imdb_id"], "tvdb_id": s["tvdb_id"]}
        elif part == "content_ratings":
            d["content_ratings"] = {"results": [{"iso_3166_1": "US", "rating": "TV-14"}]}
        elif part in ("recommendations", "similar"):
            d[part] = {"page": 1, "results": [_show_result(i) for i in SHOWS if i != sid]}
        elif part == "reviews":
            d["reviews"] = _reviews([])  # a series' reviews come only from its own reviews call
        elif part == "keywords":
            d["keywords"] = {"results": [{"id": g, "name": GENRES[g].lower()} for g in s["genres"]]}
    return d


def tv_part(req, sid, part):
    sid = int(sid)
    if sid not in SHOWS:
        return _not_found()
    s = SHOWS[sid]
    if part == "images":
        return _images(sid, None)
    if part == "external_ids":
        return {"id": sid, "imdb_id": s["imdb_id"], "tvdb_id": s["tvdb_id"]}
    if part == "credits":
        return dict(_credits(s.get("cast", [])), id=sid)
    if part == "reviews":
        return _reviews(s.get("reviews", []))
    if part == "alternative_titles":
        return {"id": sid, "results": []}
    return _not_found()


def _episode(sid, season, number, name):
    return {"id": sid * 1000 + season * 100 + number, "name": name, "overview": "%s, part %d." % (name, number),
            "episode_number": number, "season_number": season, "air_date": SHOWS[sid]["first_air_date"],
            "still_path": "/e%d_%d_%d.jpg" % (sid, season, number), "runtime": 45, "vote_average": 7.5}


def tv_season(req, sid, season, rest):
    sid, season = int(sid), int(season)
    if sid not in SHOWS or season not in SHOWS[sid]["seasons"]:
        return _not_found()
    names = SHOWS[sid]["seasons"][season]
    if rest == "/videos":
        return {"results": SHOWS[sid]["videos"]}
    m = re.fullmatch(r"/episode/(\d+)", rest or "")
    if m:
        n = int(m.group(1))
        return _episode(sid, season, n, names[n - 1]) if 1 <= n <= len(names) else _not_found()
    d = {"id": sid * 10 + season, "name": "Season %d" % season, "season_number": season,
         "air_date": SHOWS[sid]["first_air_date"], "poster_path": "/s%d_%d.jpg" % (sid, season),
         "episodes": [_episode(sid, season, i + 1, n) for i, n in enumerate(names)]}
    if "videos" in (req.query.get("append_to_response") or ""):
        d["videos"] = {"results": SHOWS[sid]["videos"]}
    return d


def collection(req, cid):
    c = COLLECTIONS.get(int(cid))
    if not c:
        return _not_found()
    return {"id": int(cid), "name": c["name"], "parts": [_movie_result(i) for i in c["parts"]]}


def person(req, pid, credits):
    pid = int(pid)
    if pid not in PEOPLE:
        return _not_found()
    if credits:
        cast = [dict(_movie_result(i), character="Lead") for i, m in MOVIES.items() if pid in m.get("cast", [])]
        cast += [dict(_show_result(i), character="Lead") for i, s in SHOWS.items() if pid in s.get("cast", [])]
        return {"id": pid, "name": PEOPLE[pid]["name"], "cast": cast}
    return dict(PEOPLE[pid], id=pid, profile_path="/h%d.jpg" % pid)


def find(req, external_id):
    return {"movie_results": [_movie_result(i) for i, m in MOVIES.items() if m["imdb_id"] == external_id],
            "tv_results": [_show_result(i) for i, s in SHOWS.items() if s["imdb_id"] == external_id],
            "person_results": [], "tv_episode_results": [], "tv_season_results": []}


def _by(results, key, reverse=True):
    return sorted(results, key=lambda r: (r.get(key) or 0, r["id"]), reverse=reverse)


def trending(req, kind, window):
    items = []
    if kind in ("all", "movie"):
        items += [_movie_result(i) for i in MOVIES]
    if kind in ("all", "tv"):
        items += [_show_result(i) for i in SHOWS]
    return _page(req, _by(items, "popularity"))


def movie_list(req, name):
    today = TODAY.isoformat()
    items = [_movie_result(i) for i in MOVIES]
    if name == "upcoming":
        items = sorted((r for r in items if r["release_date"] > today), key=lambda r: r["release_date"])
    elif name == "now_playing":
        items = _by([r for r in items if _days(-60) <= r["release_date"] <= today], "release_date")
    elif name == "top_rated":
        items = _by([r for r in items if r["vote_count"] > 0], "vote_average")
    else:
        return _not_found()
    return _page(req, items)


def tv_list(req, name):
    items = [_show_result(i) for i in SHOWS]
    return _page(req, _by(items, "vote_average" if name == "top_rated" else "popularity"))


def _discover(req, items, date_key):
    q = req.query
    genres = [int(g) for g in re.split(r"[,|]", q.get("with_genres") or "") if g]
    without = [int(g) for g in (q.get("without_genres") or "").split(",") if g]
    out = []
    for r in items:
        date = r.get(date_key) or ""
        if genres and not all(g in r["genre_ids"] for g in genres):
            continue
        if any(g in r["genre_ids"] for g in without):
            continue
        if q.get("with_original_language") and r["original_language"] != q["with_original_language"]:
            continue
        if q.get("vote_count.gte") and r["vote_count"] < int(q["vote_count.gte"]):
            continue
        if q.get("vote_average.gte") and r["vote_average"] < float(q["vote_average.gte"]):
            continue
        lte = q.get("primary_release_date.lte") or q.get("first_air_date.lte")
        gte = q.get("primary_release_date.gte") or q.get("first_air_date.gte")
        if (lte and date > lte) or (gte and date < gte):
            continue
        if q.get("with_runtime.gte") and MOVIES.get(r["id"], {}).get("runtime", 0) < int(q["with_runtime.gte"]):
            continue
        out.append(r)
    field, _, order = (q.get("sort_by") or "popularity.desc").rpartition(".")
    field = {"primary_release_date": "release_date"}.get(field, field)
    return _page(req, _by(out, field, reverse=order != "asc"))


def discover(req, kind):
    if kind == "movie":
        return _discover(req, [_movie_result(i) for i in MOVIES], "release_date")
    return _discover(req, [_show_result(i) for i in SHOWS], "first_air_date")


OUTAGE = {"down": False}


def test_outage(req):
    OUTAGE["down"] = bool(req.json().get("down"))
    return {"down": OUTAGE["down"]}


def _keyed(fn):
    def handler(req, *groups):
        if OUTAGE["down"]:
            return (503, {"status_code": 503, "status_message": "Service unavailable.", "success": False})
        return _key_missing(req) or fn(req, *groups)
    return handler


ROUTES = [("GET", pattern, _keyed(fn)) for pattern, fn in [
    (r"search/movie", search_movie),
    (r"search/tv", search_tv),
    (r"movie/(\d+)", movie_detail),
    (r"movie/(\d+)/(\w+)", movie_part),
    (r"movie/(upcoming|now_playing|top_rated|popular)", movie_list),
    (r"tv/(\d+)", tv_detail),
    (r"tv/(\d+)/(images|external_ids|credits|reviews|alternative_titles)", tv_part),
    (r"tv/(\d+)/season/(\d+)(/videos|/episode/\d+)?", tv_season),
    (r"tv/(top_rated|on_the_air|popular)", tv_list),
    (r"collection/(\d+)", collection),
    (r"person/(\d+)(/combined_credits)?", person),
    (r"find/(\w+)", find),
    (r"trending/(all|movie|tv)/(day|week)", trending),
    (r"discover/(movie|tv)", discover),
]] + [("POST", r"test/outage", test_outage)]
