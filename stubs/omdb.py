"""Stand-in for OMDb (www.omdbapi.com): lookup by IMDb id (i) or by title and year (t, y) over a small
catalogue; every call needs an apikey."""

TITLES = {
    "tt0000101": {"Title": "The Movie", "Year": "2010", "imdbRating": "8.8", "Metascore": "74", "rt": "87%"},
    "tt0000102": {"Title": "Ocean Deep", "Year": "2019", "imdbRating": "8.0", "Metascore": "81", "rt": "95%"},
    "tt0000104": {"Title": "Old Classic", "Year": "1999", "imdbRating": "8.6", "Metascore": "66", "rt": "91%"},
    "tt0000201": {"Title": "The Show", "Year": "2015-", "imdbRating": "8.4", "Metascore": "N/A", "rt": None},
}


def _answer(imdb_id, t):
    ratings = [{"Source": "Internet Movie Database", "Value": "%s/10" % t["imdbRating"]}]
    if t["rt"]:
        ratings.append({"Source": "Rotten Tomatoes", "Value": t["rt"]})
    if t["Metascore"] != "N/A":
        ratings.append({"Source": "Metacritic", "Value": "%s/100" % t["Metascore"]})
    return dict({k: v for k, v in t.items() if k != "rt"}, imdbID=imdb_id, Ratings=ratings, Response="True")


def lookup(req):
    q = req.query
    if not q.get("apikey"):
        return (401, {"Response": "False", "Error": "No API key provided."})
    if q.get("i"):
        t = TITLES.get(q["i"])
        return _answer(q["i"], t) if t else {"Response": "False", "Error": "Incorrect IMDb ID."}
    title, year = (q.get("t") or "").strip().lower(), q.get("y")
    for imdb_id, t in TITLES.items():
        if t["Title"].lower() == title and (not year or t["Year"].startswith(year)):
            return _answer(imdb_id, t)
    return {"Response": "False", "Error": "Movie not found!"}


ROUTES = [("GET", r"", lookup)]
