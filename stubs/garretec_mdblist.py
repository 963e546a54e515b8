"""Stand-in for the app backend's MDBList endpoints (part of host "garretec"; see garretec.py).
detail with cursor paging), over a small catalogue whose items point at stubs/tmdb.py's titles."""

LISTS = [
    {"user": "garretec", "slug": "mind-benders", "title": "Mind Benders", "author": "garretec", "likes": 120,
     "items": [(101, "The Movie", "movie", 2010, "tt0000101"), (104, "Old Classic", "movie", 1999, "tt0000104"),
               (201, "The Show", "show", 2015, "tt0000201")]},
    {"user": "nature", "slug": "planet-docs", "title": "Planet Docs", "author": "nature", "likes": 45,
     "items": [(102, "Ocean Deep", "movie", 2019, "tt0000102"), (202, "Nature Earth", "show", 2020, "tt0000202")]},
]


def _java_hash(text):
    data = text.encode("utf-16-be")
    h = 0
    for i in range(0, len(data), 2):
        h = (31 * h + int.from_bytes(data[i:i + 2], "big")) & 0xFFFFFFFF
    return h - (1 << 32) if h & 0x80000000 else h


def list_id(lst):
    """The id the app gives a curated list: |hash(user + slug)| as Java computes it."""
    h = _java_hash(lst["user"] + lst["slug"])
    return 0x7FFFFFFF if h == -(1 << 31) else max(abs(h), 1)


def _media_type(items):
    kinds = {kind for _, _, kind, _, _ in items}
    return "movie" if kinds == {"movie"} else "show" if kinds == {"show"} else "mixed"


def _summary(lst):
    return {"id": list_id(lst), "name": lst["title"], "slug": lst["slug"], "description": None,
            "mediaType": _media_type(lst["items"]), "itemCount": len(lst["items"]), "likes": lst["likes"],
            "userName": lst["user"], "posterUrls": []}


def curated(req):
    return {"generatedAt": "2026-01-01T00:00:00Z", "source": "mdblist", "totalLists": len(LISTS),
            "totalItems": sum(len(lst["items"]) for lst in LISTS), "okLists": len(LISTS), "failedLists": 0,
            "lists": [{"user": lst["user"], "slug": lst["slug"], "title": lst["title"], "author": lst["author"],
                       "itemCount": len(lst["items"]), "likes": lst["likes"],
                       "url": "https://mdblist.com/lists/%s/%s" % (lst["user"], lst["slug"]),
                       "items": [{"id": tid, "rank": i + 1, "adult": 0, "title": title, "imdb_id": imdb,
                                  "mediatype": kind, "release_year": year}
                                 for i, (tid, title, kind, year, imdb) in enumerate(lst["items"])]}
                      for lst in LISTS]}


def top(req):
    limit = int(req.query.get("limit") or 20)
    return {"items": [_summary(lst) for lst in sorted(LISTS, key=lambda l: -l["likes"])][:limit]}


def search(req):
    q = (req.query.get("s") or "").strip().lower()
    limit = int(req.query.get("limit") or 20)
    hits = [lst for lst in LISTS if q and (q in lst["title"].lower() or q in lst["user"] or q in lst["slug"])]
    return {"items": [_summary(lst) for lst in hits][:limit]}


def detail(req, lid):
    lst = next((l for l in LISTS if list_id(l) == int(lid)), None)
    if lst is None:
        return (404, {"error": "list not found"})
    start = int(req.query.get("cursor") or 0)
    limit = int(req.query.get("limit") or 20)
    chunk = lst["items"][start:start + limit]
    nxt = start + limit if start + limit < len(lst["items"]) else None
    return {"list": {"id": list_id(lst), "name": lst["title"], "description": None,
                     "mediaType": _media_type(lst["items"]), "itemCount": len(lst["items"]), "likes": lst["likes"],
                     "userName": lst["user"]},
            "items": [{"rank": start + i + 1, "title": title, "imdbId": imdb, "tmdbId": tid, "mediaType": kind,
                       "releaseYear": year} for i, (tid, title, kind, year, imdb) in enumerate(chunk)],
            "nextCursor": str(nxt) if nxt is not None else None}


ROUTES = [
    ("GET", r"static/discover/mdblist_curated_lists\.json", curated),
    ("GET", r"api/discover/mdblist/top", top),
    ("GET", r"api/discover/mdblist/search", search),
    ("GET", r"api/discover/mdblist/(\d+)", detail),
]
