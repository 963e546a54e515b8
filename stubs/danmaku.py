"""Stand-in for a danmaku (bullet comment) API in the dandanplay style, as the player's RemoteDanmakuSource
calls it: match a file name, search anime and episodes, read a series and its episodes, read an episode's comments.
Works over the small catalogue below."""

ANIME = [
    {"animeId": 101, "animeTitle": "Ocean Voyage", "type": "tvseries", "typeDescription": "TV",
     "episodes": [{"episodeId": 1010001, "episodeTitle": "Episode 1 Departure", "episodeNumber": "1"},
                  {"episodeId": 1010002, "episodeTitle": "Episode 2 Storm", "episodeNumber": "2"}]},
    {"animeId": 202, "animeTitle": "Mountain Echo", "type": "movie", "typeDescription": "Movie",
     "episodes": [{"episodeId": 2020001, "episodeTitle": "Movie", "episodeNumber": "1"}]},
]

# episodeId -> comments; "p" is "seconds,type,color,user"
COMMENTS = {
    1010001: [{"cid": 1, "p": "1.50,1,16777215,u1", "m": "here we go"},
              {"cid": 2, "p": "3.00,5,16711680,u2", "m": "top red"},
              {"cid": 3, "p": "4.25,4,255,u3", "m": "bottom blue"}],
    1010002: [{"cid": 4, "p": "2.00,1,16777215,u1", "m": "storm!"}],
}


def _matches(text, anime):
    return text.lower() in anime["animeTitle"].lower() or anime["animeTitle"].lower() in text.lower().replace(".", " ")


def match(req):
    body = req.json()
    name = body.get("fileName", "")
    episode = body.get("episode")
    found = []
    for a in ANIME:
        if _matches(name, a):
            for e in a["episodes"]:
                if episode is None or e["episodeNumber"] == str(episode):
                    found.append({"episodeId": e["episodeId"], "animeId": a["animeId"], "animeTitle": a["animeTitle"],
                                  "episodeTitle": e["episodeTitle"]})
    return {"success": True, "errorCode": 0, "isMatched": bool(found), "matches": found}


def search_anime(req):
    keyword = req.query.get("keyword", "")
    animes = [{k: v for k, v in a.items() if k != "episodes"} | {"episodeCount": len(a["episodes"])}
              for a in ANIME if _matches(keyword, a)]
    return {"success": True, "errorCode": 0, "animes": animes}


def search_episodes(req):
    keyword = req.query.get("anime", "")
    return {"success": True, "errorCode": 0, "hasMore": False,
            "animes": [{"animeId": a["animeId"], "animeTitle": a["animeTitle"], "type": a["type"],
                        "episodes": [{"episodeId": str(e["episodeId"]), "episodeTitle": e["episodeTitle"],
                                      "episodeNumber": e["episodeNumber"]} for e in a["episodes"]]}
                       for a in ANIME if _matches(keyword, a)]}


def bangumi(req, anime_id):
    for a in ANIME:
        if a["animeId"] == int(anime_id):
            return {"success": True, "errorCode": 0,
                    "bangumi": {"animeId": a["animeId"], "animeTitle": a["animeTitle"],
                                "episodes": [{"episodeId": str(e["episodeId"]), "episodeTitle": e["episodeTitle"],
                                              "episodeNumber": e["episodeNumber"]} for e in a["episodes"]]}}
    return 404, {"success": False, "errorCode": 404, "errorMessage": "no such anime"}


def comments(req, episode_id):
    items = COMMENTS.get(int(episode_id), [])
    return {"count": len(items), "comments": items}


ROUTES = [
    ("POST", r"api/v2/match", match),
    ("GET", r"api/v2/search/anime", search_anime),
    ("GET", r"api/v2/search/episodes", search_episodes),
    ("GET", r"api/v2/bangumi/(\d+)", bangumi),
    ("GET", r"api/v2/comment/(\d+)", comments),
]
