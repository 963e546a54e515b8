"""Stand-in for fanart.tv v3.2: logos of movies (by TMDB id) and series (by TVDB id)."""

MOVIES = {101: "The Movie", 102: "Ocean Deep", 104: "Old Classic"}
SHOWS = {3001: "The Show", 3002: "Nature Earth"}


def _logo(kind, key, lang, likes):
    return {"id": "%s%s%s" % (kind, key, lang), "url": "https://assets.fanart.example/%s/%s-%s.png" % (kind, key, lang),
            "lang": lang, "likes": str(likes), "width": "800", "height": "310"}


def movie(req, tmdb_id):
    if not req.query.get("api_key"):
        return (401, {"status": "error", "error message": "Not authorized"})
    name = MOVIES.get(int(tmdb_id))
    if name is None:
        return (404, {"status": "error", "error message": "Not found"})
    return {"name": name, "tmdb_id": tmdb_id, "hdmovielogo": [_logo("hdmovielogo", tmdb_id, "en", 7), _logo("hdmovielogo", tmdb_id, "zh", 2)],
            "movielogo": [_logo("movielogo", tmdb_id, "en", 1)]}


def tv(req, tvdb_id):
    if not req.query.get("api_key"):
        return (401, {"status": "error", "error message": "Not authorized"})
    name = SHOWS.get(int(tvdb_id))
    if name is None:
        return (404, {"status": "error", "error message": "Not found"})
    return {"name": name, "thetvdb_id": tvdb_id, "hdtvlogo": [_logo("hdtvlogo", tvdb_id, "en", 5)],
            "clearlogo": [_logo("clearlogo", tvdb_id, "en", 1)]}


ROUTES = [("GET", r"movies/(\d+)", movie), ("GET", r"tv/(\d+)", tv)]
