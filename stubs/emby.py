"""Stand-in for an Emby/Jellyfin server (the host a user types in when adding an Emby source).

One user (demo / demo-pass) with libraries, movies, a series with seasons and episodes, people,
per-user resume and played state kept in memory, playback reports, images and a video stream.
The token from AuthenticateByName must come back as X-Emby-Token or api_key.
"""
import hashlib
import mpegts
import re
import uuid

SERVER = {"Id": "emby-stub-1", "Name": "Stub Media Server"}
USERS = {"demo": {"Id": "u1", "Name": "demo", "Password": "demo-pass"}}
TOKENS = {}
PNG = bytes.fromhex(
    "89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de"
    "0000000c4944415408d763f8cfc0000003010100c9fe92ef0000000049454e44ae426082")


def _item(id, name, type, parent, **kw):
    item = {"Id": id, "Name": name, "Type": type, "ParentId": parent, "ImageTags": {"Primary": "p" + id}}
    item.update(kw)
    return item


VIEWS = [
    {"Id": "lib-movies", "Name": "Movies", "CollectionType": "movies", "ImageTags": {"Primary": "pm"}},
    {"Id": "lib-shows", "Name": "Shows", "CollectionType": "tvshows", "BackdropImageTags": ["bs"]},
    {"Id": "lib-music", "Name": "Music", "CollectionType": "music"},
]
ITEMS = [
    _item("m1", "Arrival", "Movie", "lib-movies", ProductionYear=2016, CommunityRating=7.9, Genres=["Drama", "Science Fiction"],
          ProviderIds={"Tmdb": "329865"}, RunTimeTicks=69600000000, BackdropImageTags=["b1"], DateCreated="2024-01-03T00:00:00Z",
          Overview="A linguist works with the military to talk to visitors."),
    _item("m2", "Blade Runner", "Movie", "lib-movies", ProductionYear=1982, CommunityRating=7.9, Genres=["Science Fiction"],
          ProviderIds={"Tmdb": "78"}, RunTimeTicks=70200000000, BackdropImageTags=["b2"], DateCreated="2024-01-01T00:00:00Z"),
    _item("m3", "Coco", "Movie", "lib-movies", ProductionYear=2017, CommunityRating=8.2, Genres=["Animation", "Family"],
          ProviderIds={"Tmdb": "354912"}, RunTimeTicks=62900000000, DateCreated="2024-01-05T00:00:00Z"),
    _item("m4", "Dune", "Movie", "lib-movies", ProductionYear=2021, CommunityRating=7.8, Genres=["Science Fiction", "Adventure"],
          ProviderIds={"Tmdb": "438631"}, RunTimeTicks=93600000000, BackdropImageTags=["b4"], DateCreated="2024-01-02T00:00:00Z"),
    _item("m5", "Dune", "Movie", "lib-movies", ProductionYear=2021, CommunityRating=7.8, Genres=["Science Fiction"],
          ProviderIds={"Tmdb": "438631"}, RunTimeTicks=93600000000, DateCreated="2024-01-06T00:00:00Z"),
    _item("s1", "Dark Hollow", "Series", "lib-shows", ProductionYear=2023, CommunityRating=7.1, Genres=["Mystery"],
          ProviderIds={"Tmdb": "1001"}, BackdropImageTags=["bs1"], DateCreated="2024-01-04T00:00:00Z"),
    _item("se1", "Season 1", "Season", "s1", IndexNumber=1, SeriesId="s1", SeriesName="Dark Hollow"),
    _item("e1", "Pilot", "Episode", "se1", IndexNumber=1, ParentIndexNumber=1, SeriesId="s1", SeasonId="se1",
          SeriesName="Dark Hollow", RunTimeTicks=27000000000),
    _item("e2", "The Well", "Episode", "se1", IndexNumber=2, ParentIndexNumber=1, SeriesId="s1", SeasonId="se1",
          SeriesName="Dark Hollow", RunTimeTicks=28000000000,
          DirectStreamUrl="/Videos/e2/original.ts"),  # a direct-stream route this server doesn't serve
]
PEOPLE = {"m1": [{"Id": "p1", "Name": "Amy Adams", "Role": "Louise Banks", "Type": "Actor", "PrimaryImageTag": "pp1"},
                 {"Id": "p2", "Name": "Denis Villeneuve", "Type": "Director"}]}
USER_DATA = {}   # (userId, itemId) -> {"PlaybackPositionTicks", "Played", "LastPlayedDate"}
REPORTS = []     # playback reports as received: (event, body); GET Sessions/Playing lists them for a test to read
PLAYABLE = ("Movie", "Episode", "Video", "MusicVideo", "Trailer")


def _by_id(item_id):
    return next((i for i in ITEMS + VIEWS if i["Id"] == item_id), None)


def _token(req):
    token = req.headers.get("X-Emby-Token") or req.query.get("api_key")
    if not token:
        m = re.search(r'Token="([^"]+)"', req.headers.get("Authorization") or "")
        token = m and m.group(1)
    return TOKENS.get(token)


def _authed(fn):
    def wrapper(req, *args):
        user = _token(req)
        if user is None:
            return 401, "Access token is invalid or expired."
        return fn(req, user, *args)
    return wrapper


def _ancestors(item):
    seen = []
    while item and item.get("ParentId"):
        seen.append(item["ParentId"])
        item = _by_id(item["ParentId"])
    return seen


def _with_user(item, user_id):
    out = dict(item)
    data = USER_DATA.get((user_id, item["Id"]))
    out["UserData"] = dict(data or {"PlaybackPositionTicks": 0, "Played": False})
    if item["Type"] in PLAYABLE:
        out["MediaSources"] = [{"Id": "ms-" + item["Id"], "Name": item["Name"], "Container": "ts", "Protocol": "File",
                                "Path": "/media/%s.ts" % item["Id"], "SupportsDirectPlay": True, "DirectStreamUrl": item.get("DirectStreamUrl"),
                                "SupportsDirectStream": True, "SupportsTranscoding": False,
                                "MediaStreams": [{"Type": "Video", "Codec": "h264", "Width": 1920, "Height": 1080},
                                                 {"Type": "Audio", "Codec": "aac", "Channels": 2, "Language": "eng",
                                                  "IsDefault": True}]}]
    return out


def _sort(items, sort_by, order):
    keys = [k for k in (sort_by or "SortName").split(",") if k]
    if "Random" in keys:
        items = sorted(items, key=lambda i: hashlib.md5(i["Id"].encode()).hexdigest())
    else:
        def key(i):
            out = []
            for k in keys:
                v = {"SortName": i["Name"].lower(), "DateCreated": i.get("DateCreated", ""),
                     "ProductionYear": i.get("ProductionYear", 0), "CommunityRating": i.get("CommunityRating", 0),
                     "PremiereDate": i.get("ProductionYear", 0)}.get(k, i["Name"].lower())
                out.append(v)
            return out
        items = sorted(items, key=key)
    if (order or "").startswith("Desc"):
        items.reverse()
    return items


def _query(req, user, scope=None):
    q = req.query
    items = list(scope if scope is not None else ITEMS)
    if q.get("Ids"):
        ids = q["Ids"].split(",")
        items = [i for i in items if i["Id"] in ids]
    if q.get("ParentId"):
        parent = q["ParentId"]
        recursive = q.get("Recursive", "false").lower() == "true"
        items = [i for i in items if i.get("ParentId") == parent or (recursive and parent in _ancestors(i))]
    if q.get("IncludeItemTypes"):
        types = q["IncludeItemTypes"].split(",")
        items = [i for i in items if i["Type"] in types]
    if q.get("AnyProviderIdEquals"):
        wanted = {p.lower() for p in q["AnyProviderIdEquals"].split(",")}
        items = [i for i in items if any(("%s.%s" % (k, v)).lower() in wanted for k, v in i.get("ProviderIds", {}).items())]
    if q.get("MinCommunityRating"):
        items = [i for i in items if i.get("CommunityRating", 0) >= float(q["MinCommunityRating"])]
    if q.get("HasBackdrop", "").lower() == "true":
        items = [i for i in items if i.get("BackdropImageTags")]
    if q.get("Genres"):
        genres = q["Genres"].split("|")
        items = [i for i in items if set(genres) & set(i.get("Genres", []))]
    if q.get("searchTerm"):
        items = [i for i in items if q["searchTerm"].lower() in i["Name"].lower()]
    items = _sort(items, q.get("SortBy"), q.get("SortOrder"))
    total = len(items)
    start = int(q.get("StartIndex") or 0)
    limit = int(q["Limit"]) if q.get("Limit") else total
    page = [_with_user(i, user["Id"]) for i in items[start:start + limit]]
    result = {"Items": page}
    if q.get("EnableTotalRecordCount", "true").lower() != "false":
        result["TotalRecordCount"] = total
    return result


def authenticate(req):
    body = req.json()
    user = USERS.get(body.get("Username") or "")
    if user is None or user["Password"] != (body.get("Pw") or ""):
        return 401, "Invalid username or password entered."
    token = uuid.uuid4().hex
    TOKENS[token] = user
    return {"AccessToken": token, "ServerId": SERVER["Id"], "ServerName": SERVER["Name"],
            "User": {"Id": user["Id"], "Name": user["Name"]}}


@_authed
def views(req, user, user_id):
    return {"Items": VIEWS, "TotalRecordCount": len(VIEWS)}


@_authed
def user_items(req, user, user_id):
    return _query(req, user)


@_authed
def items(req, user):
    return _query(req, user)


@_authed
def resume(req, user, user_id):
    started = [i for i in ITEMS if USER_DATA.get((user_id, i["Id"]), {}).get("PlaybackPositionTicks", 0) > 0
               and not USER_DATA[(user_id, i["Id"])].get("Played")]
    started.sort(key=lambda i: USER_DATA[(user_id, i["Id"])].get("LastPlayedDate", ""), reverse=True)
    return _query(req, user, started)


@_authed
def item(req, user, *ids):
    found = _by_id(ids[-1])
    if found is None:
        return 404, "Item not found"
    return found if found in VIEWS else _with_user(found, user["Id"])


@_authed
def similar(req, user, user_id, item_id):
    base = _by_id(item_id)
    if base is None:
        return 404, "Item not found"
    genres = set(base.get("Genres", []))
    alike = [i for i in ITEMS if i["Id"] != item_id and i["Type"] == base["Type"] and genres & set(i.get("Genres", []))]
    return _query(req, user, alike)


@_authed
def people(req, user, *ids):
    return {"Items": PEOPLE.get(ids[-1], []), "TotalRecordCount": len(PEOPLE.get(ids[-1], []))}


@_authed
def played(req, user, user_id, item_id):
    if _by_id(item_id) is None:
        return 404, "Item not found"
    data = USER_DATA.setdefault((user_id, item_id), {"PlaybackPositionTicks": 0})
    data["Played"] = req.method == "POST"
    if data["Played"]:
        data["PlaybackPositionTicks"] = 0
    return data


@_authed
def user_data(req, user, user_id, item_id):
    if _by_id(item_id) is None:
        return 404, "Item not found"
    data = USER_DATA.setdefault((user_id, item_id), {"PlaybackPositionTicks": 0, "Played": False})
    data.update({k: v for k, v in req.json().items() if k in ("PlaybackPositionTicks", "Played")})
    return data


@_authed
def report(req, user, event):
    body = req.json()
    REPORTS.append((event.lower(), body))
    item_id, ticks = body.get("ItemId"), body.get("PositionTicks")
    if item_id and ticks is not None:
        data = USER_DATA.setdefault((user["Id"], item_id), {"Played": False})
        data["PlaybackPositionTicks"] = ticks
        data["LastPlayedDate"] = "%08d" % len(REPORTS)
    return 204, b""


def image(req, item_id, kind, index=None):
    return (200, PNG, {"Content-Type": "image/png"}) if _by_id(item_id) or item_id.startswith("p") else (404, "")


def _video(item_id):
    # A three-second MPEG transport stream per item (stubs/mpegts.py).
    return mpegts.stream(3, item_id)


@_authed
def stream(req, user, item_id):
    if _by_id(item_id) is None:
        return 404, "Item not found"
    data = _video(item_id)
    m = re.match(r"bytes=(\d+)-(\d*)", req.headers.get("Range") or "")
    if m:
        start = int(m.group(1))
        end = int(m.group(2)) if m.group(2) else len(data) - 1
        part = data[start:end + 1]
        return 206, part, {"Content-Type": "video/mp2t", "Accept-Ranges": "bytes",
                           "Content-Range": "bytes %d-%d/%d" % (start, start + len(part) - 1, len(data))}
    return 200, data, {"Content-Type": "video/mp2t", "Accept-Ranges": "bytes"}


ROUTES = [
    ("POST", r"Users/AuthenticateByName", authenticate),
    ("GET", r"Users/([^/]+)/Views", views),
    ("GET", r"Users/([^/]+)/Items/Resume", resume),
    ("GET", r"Users/([^/]+)/Items", user_items),
    ("GET", r"Users/([^/]+)/Items/([^/]+)/Similar", similar),
    ("GET", r"Users/([^/]+)/Items/([^/]+)/People", people),
    ("POST", r"Users/([^/]+)/Items/([^/]+)/UserData", user_data),
    ("GET", r"Users/([^/]+)/Items/([^/]+)", item),
    ("POST", r"Users/([^/]+)/PlayedItems/([^/]+)", played),
    ("DELETE", r"Users/([^/]+)/PlayedItems/([^/]+)", played),
    ("GET", r"Items", items),
    ("GET", r"Items/([^/]+)/People", people),
    ("GET", r"Items/([^/]+)/Images/([^/]+)(?:/(\d+))?", image),
    ("GET", r"Items/([^/]+)", item),
    ("POST", r"Sessions/Playing/(\w+)", report),
    ("GET", r"Sessions/Playing", lambda req: [dict(body, Event=event) for event, body in REPORTS]),
    ("GET", r"Videos/([^/]+)/stream(?:\.\w+)?", stream),
]
