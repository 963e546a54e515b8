"""Stand-in for the Trakt API: search by TMDB id (extended=full carries rating and votes) and the
ratings of a movie or show by IMDb id. Calls need the trakt-api-key header."""

TITLES = [
    {"type": "movie", "tmdb": 101, "imdb": "tt0000101", "title": "The Movie", "year": 2010, "rating": 8.61, "votes": 5120},
    {"type": "movie", "tmdb": 104, "imdb": "tt0000104", "title": "Old Classic", "year": 1999, "rating": 8.44, "votes": 2210},
    {"type": "show", "tmdb": 201, "imdb": "tt0000201", "title": "The Show", "year": 2015, "rating": 8.12, "votes": 930},
]


def _refused(req):
    return None if req.headers.get("trakt-api-key") else (403, {"error": "missing trakt-api-key"})


def search(req, tmdb_id):
    kind = req.query.get("type") or "movie"
    hits = [t for t in TITLES if t["tmdb"] == int(tmdb_id) and t["type"] == kind]
    full = req.query.get("extended") == "full"
    out = []
    for t in hits:
        media = {"title": t["title"], "year": t["year"], "ids": {"tmdb": t["tmdb"], "imdb": t["imdb"]}}
        if full:
            media.update(rating=t["rating"], votes=t["votes"])
        out.append({"type": t["type"], "score": 1000, t["type"]: media})
    return _refused(req) or out


def ratings(req, kind, imdb_id):
    t = next((t for t in TITLES if t["imdb"] == imdb_id and t["type"] == ("movie" if kind == "movies" else "show")), None)
    if t is None:
        return _refused(req) or (404, {"error": "not found"})
    return _refused(req) or {"rating": t["rating"], "votes": t["votes"], "distribution": {"10": t["votes"] // 2}}


ROUTES = [("GET", r"search/tmdb/(\d+)", search), ("GET", r"(movies|shows)/(tt\d+)/ratings", ratings)]
