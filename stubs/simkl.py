"""Stand-in for the Simkl API: id search by IMDb or TMDB id, and movie/show details (extended=full)
over a small catalogue. Calls need a client_id."""

TITLES = {
    53001: {"type": "movie", "title": "The Movie", "year": 2010, "tmdb": "101", "imdb": "tt0000101", "slug": "the-movie",
            "rating": 8.5, "votes": 801, "runtime": 128, "certification": "PG-13", "genres": ["Action", "Science Fiction"],
            "trailer": "Tm0vieTrl01", "alt": [("A Pelicula", 2, "official")], "release": ("US", 3, "2010-07-16")},
    53002: {"type": "tv", "title": "The Show", "year": 2015, "tmdb": "201", "imdb": "tt0000201", "slug": "the-show",
            "rating": 8.1, "votes": 240, "runtime": 45, "certification": "TV-14", "genres": ["Drama"],
            "trailer": "TheShowTr01", "alt": [], "release": None, "episodes": 5},
}


def _refused(req):
    return None if req.query.get("client_id") else (401, {"error": "client_id_failed"})


def search(req):
    imdb, tmdb = req.query.get("imdb"), req.query.get("tmdb")
    hits = [(sid, t) for sid, t in TITLES.items() if (imdb and t["imdb"] == imdb) or (tmdb and t["tmdb"] == tmdb)]
    return _refused(req) or [{"title": t["title"], "year": t["year"], "type": "movie" if t["type"] == "movie" else "tv",
                              "ids": {"simkl_id": sid, "simkl": sid, "slug": t["slug"], "tmdb": t["tmdb"], "imdb": t["imdb"]}}
                             for sid, t in hits]


def detail(req, kind, sid):
    t = TITLES.get(int(sid))
    if t is None or t["type"] != ("movie" if kind == "movies" else "tv"):
        return _refused(req) or (404, {"error": "id_not_found"})
    d = {"title": t["title"], "year": t["year"], "type": t["type"], "runtime": t["runtime"],
         "certification": t["certification"], "overview": "", "genres": t["genres"], "country": "us",
         "ids": {"simkl": int(sid), "slug": t["slug"], "tmdb": t["tmdb"], "imdb": t["imdb"]},
         "ratings": {"simkl": {"rating": t["rating"], "votes": t["votes"]}, "imdb": {"rating": t["rating"] + 0.2, "votes": t["votes"] * 10}},
         "trailers": [{"name": "Trailer", "youtube": t["trailer"], "size": 1080}],
         "alt_titles": [{"title": a, "lang": lang, "type": kind_} for a, lang, kind_ in t["alt"]]}
    if t["release"]:
        country, rtype, date = t["release"]
        d["release_dates"] = [{"iso_3166_1": country, "results": [{"type": rtype, "release_date": date}]}]
    if t["type"] == "tv":
        d.update(total_episodes=t["episodes"], first_aired="2015-03-01T00:00:00Z", status="airing", network="Channel Two",
                 airs={"day": "Monday", "time": "21:00", "timezone": "America/New_York"})
    return _refused(req) or d


ROUTES = [("GET", r"search/id", search), ("GET", r"(movies|tv)/(\d+)", detail)]
