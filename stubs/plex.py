"""Stand-in for a Plex Media Server (the server a Plex source points at).

Answers identity, library sections, section items, metadata, children and leaves, the playback
timeline and part files over its own small library. Every request needs the X-Plex-Token that
plextv.py hands out.
"""
import re

import mpegts

MACHINE_ID = "plex-stub-machine-0001"
TOKEN = "plex-stub-token"
SECTIONS = [
    {"key": "1", "title": "Films", "type": "movie"},
    {"key": "2", "title": "TV Shows", "type": "show"},
]


def _meta(key, type, title, section, parent=None, **kw):
    item = {"ratingKey": key, "key": "/library/metadata/%s" % key, "type": type, "title": title,
            "librarySectionID": section, "thumb": "/library/metadata/%s/thumb" % key}
    if parent:
        item["parentRatingKey"] = parent
    item.update(kw)
    if type in ("movie", "episode"):
        item["Media"] = [{"duration": item.get("duration", 60000), "container": "ts", "videoCodec": "h264",
                          "audioCodec": "aac", "videoResolution": "1080",
                          "Part": [{"key": "/library/parts/%s/file.ts" % key, "file": "/media/%s.ts" % key,
                                    "size": 37600, "exists": True, "accessible": True,
                                    "Stream": [{"streamType": 1, "codec": "h264", "width": 1920, "height": 1080},
                                               {"streamType": 2, "codec": "aac", "channels": 2, "selected": True}]}]}]
    return item


METADATA = [
    _meta("101", "movie", "Arrival", "1", year=2016, addedAt=300, Guid=[{"id": "tmdb://329865"}], Genre=[{"tag": "Drama"}]),
    _meta("102", "movie", "Blade Runner", "1", year=1982, addedAt=100, Guid=[{"id": "tmdb://78"}]),
    _meta("103", "movie", "Coco", "1", year=2017, addedAt=500),
    _meta("104", "movie", "Dune", "1", year=2021, addedAt=200),
    _meta("201", "show", "Dark Hollow", "2", year=2023, addedAt=400),
    _meta("211", "season", "Season 1", "2", parent="201", index=1, parentTitle="Dark Hollow"),
    _meta("212", "season", "Season 2", "2", parent="201", index=2, parentTitle="Dark Hollow"),
    _meta("221", "episode", "Pilot", "2", parent="211", index=1, parentIndex=1, grandparentRatingKey="201",
          grandparentTitle="Dark Hollow"),
    _meta("222", "episode", "The Well", "2", parent="211", index=2, parentIndex=1, grandparentRatingKey="201",
          grandparentTitle="Dark Hollow"),
    _meta("223", "episode", "Return", "2", parent="212", index=1, parentIndex=2, grandparentRatingKey="201",
          grandparentTitle="Dark Hollow"),
]
TIMELINE = {}   # ratingKey -> last reported {"state", "time", "duration"}
RECEIVED = []   # every timeline report as received, {"ratingKey", "state", "time", "duration"}, for a test to read
TYPES = {1: "movie", 2: "show", 3: "season", 4: "episode"}


def _authed(fn):
    def wrapper(req, *args):
        if (req.headers.get("X-Plex-Token") or req.query.get("X-Plex-Token")) != TOKEN:
            return 401, "Unauthorized"
        return fn(req, *args)
    return wrapper


def _container(items, **kw):
    body = {"size": len(items), "Metadata": items}
    body.update(kw)
    return {"MediaContainer": body}


def _with_state(item):
    state = TIMELINE.get(item["ratingKey"])
    if state and item["type"] in ("movie", "episode"):
        item = dict(item, viewOffset=state["time"])
    return item


@_authed
def identity(req):
    return {"MediaContainer": {"machineIdentifier": MACHINE_ID, "version": "1.40.0"}}


@_authed
def sections(req):
    return {"MediaContainer": {"size": len(SECTIONS), "Directory": SECTIONS}}


@_authed
def section_items(req, key):
    if not any(s["key"] == key for s in SECTIONS):
        return 404, "Not Found"
    wanted = TYPES.get(int(req.query["type"])) if req.query.get("type") else None
    top = "movie" if key == "1" else "show"
    items = [m for m in METADATA if m["librarySectionID"] == key and m["type"] == (wanted or top)]
    field, _, order = (req.query.get("sort") or "titleSort").partition(":")
    items.sort(key=lambda m: m.get(field if field != "titleSort" else "title") or 0, reverse=order == "desc")
    return _container([_with_state(m) for m in items], totalSize=len(items), offset=0)


@_authed
def metadata(req, key):
    found = [m for m in METADATA if m["ratingKey"] == key]
    return _container([_with_state(m) for m in found]) if found else (404, "Not Found")


@_authed
def children(req, key):
    return _container([_with_state(m) for m in METADATA if m.get("parentRatingKey") == key])


@_authed
def leaves(req, key):
    seasons = {m["ratingKey"] for m in METADATA if m.get("parentRatingKey") == key}
    return _container([_with_state(m) for m in METADATA if m["type"] == "episode" and m.get("parentRatingKey") in seasons])


@_authed
def timeline(req):
    key = req.query.get("ratingKey")
    if not any(m["ratingKey"] == key for m in METADATA):
        return 400, "Bad Request"
    TIMELINE[key] = {"state": req.query.get("state"), "time": int(req.query.get("time") or 0),
                     "duration": int(req.query.get("duration") or 0)}
    RECEIVED.append(dict(TIMELINE[key], ratingKey=key))
    return {"MediaContainer": {"size": 0}}


@_authed
def part(req, key, name):
    if not any(m["ratingKey"] == key for m in METADATA):
        return 404, "Not Found"
    return 200, mpegts.stream(3, key), {"Content-Type": "video/mp2t"}


ROUTES = [
    ("GET", r"", identity),
    ("GET", r"identity", identity),
    ("GET", r"library/sections/all", sections),
    ("GET", r"library/sections/(\w+)/all", section_items),
    ("GET", r"library/metadata/(\w+)", metadata),
    ("GET", r"library/metadata/(\w+)/children", children),
    ("GET", r"library/metadata/(\w+)/allLeaves", leaves),
    ("GET", r":/timeline", timeline),
    ("GET", r":/timeline/received", lambda req: RECEIVED),
    ("GET", r"library/parts/(\w+)/([^/]+)", part),
]
