"""Stand-in for Guangya's business API (host "guangya", openapi.guangyapan.com/openapi/v1) over a small
drive of its own: user info, paged folder listing (resType 2 = folder), file detail with its video
resolutions, signed play and download URLs, and the files' bytes (ranges included). Only bearer
tokens issued by stubs/guangyaaccount.py are accepted (code 117 otherwise)."""
import time

import drivefile, guangyaaccount

NOW = int(time.time())
TREE = {  # fileId -> (parentId or "", name, folder, size)
    "d-movies": ("", "Movies", True, 0),
    "d-shows": ("", "Shows", True, 0),
    "f-tea": ("d-movies", "Mountain.Tea.2024.1080p.mkv", False, 104880000),
    "f-sintel": ("d-movies", "Sintel.2010.720p.mp4", False, 105360000),
    "f-dark1": ("d-shows", "Dark.Hollow.S01E01.mkv", False, 105300000),
    "f-notes": ("", "notes.txt", False, 64),
}
VIDEO = (".mkv", ".mp4")
# The videos are 3 seconds long, then zeros up to their size (stubs/drivefile.py: only their heads are kept).
CONTENT = {fid: drivefile.wav(3, size) if name.endswith(VIDEO) else bytes((i * 11 + len(fid)) % 256 for i in range(size))
           for fid, (_, name, folder, size) in TREE.items() if not folder}
RESOLUTIONS = [("1080", 1920, 1080, True), ("720", 1280, 720, False)]


def _authorized(req):
    auth = req.headers.get("Authorization") or ""
    return auth.startswith("Bearer ") and auth[7:] in guangyaaccount.ACCESS


def _item(fid):
    parent, name, folder, size = TREE[fid]
    return {"fileId": fid, "fileName": name, "fileSize": size, "parentId": parent or None, "resType": 2 if folder else 1,
            "fileType": 0 if folder else (2 if name.endswith(VIDEO) else 4),
            "ext": None if folder else name.rsplit(".", 1)[-1], "ctime": NOW}


def _guard(fn):
    def handler(req, *groups):
        if not _authorized(req):
            return {"code": 117, "msg": "token invalid", "data": None}
        return fn(req, *groups)
    return handler


def user_info(req):
    return {"code": 0, "msg": "", "data": {"userId": "u-1", "nickName": "Stub User", "vipStatus": 0}}


def file_list(req):
    parent = req.query.get("parentId") or ""
    page, size = int(req.query.get("page", 0)), int(req.query.get("pageSize", 20))
    children = [_item(fid) for fid, (p, _, _, _) in TREE.items() if p == parent]
    return {"code": 0, "msg": "", "data": {"total": len(children), "list": children[page * size:(page + 1) * size]}}


def file_detail(req):
    fid = req.query.get("fileId", "")
    if fid not in TREE:
        return {"code": 146, "msg": "file not found", "data": None}
    video = not TREE[fid][2] and fid in CONTENT and _item(fid)["fileType"] == 2
    resources = [{"bizId": "%s-%s" % (fid, tag), "info": {"resolution": {"width": w, "height": h}, "defaultResolution": d}}
                 for tag, w, h, d in RESOLUTIONS] if video else []
    return {"code": 0, "msg": "", "data": {"fileInfo": _item(fid), "videoResource": resources}}


def _signed(req, fid):
    return "%s/media/%s?sign=stub" % (req.base, fid)


def vod_url(req):
    fid, biz = req.query.get("fileId", ""), req.query.get("bizId", "")
    if fid not in CONTENT or not biz.startswith(fid + "-"):
        return {"code": 146, "msg": "file not found", "data": None}
    return {"code": 0, "msg": "", "data": {"signedURL": _signed(req, fid), "urlDuration": 3600, "requestId": "r-1"}}


def res_url(req):
    fid = req.query.get("fileId", "")
    if fid not in CONTENT:
        return {"code": 146, "msg": "file not found", "data": None}
    return {"code": 0, "msg": "", "data": {"signedURL": _signed(req, fid), "urlDuration": 3600}}


def media(req, fid):
    if fid not in CONTENT:
        return 404, ""
    return drivefile.serve(req, CONTENT[fid], TREE[fid][3])


ROUTES = [
    ("GET", r"openapi/v1/user/get_user_info", _guard(user_info)),
    ("GET", r"openapi/v1/file/get_file_list", _guard(file_list)),
    ("GET", r"openapi/v1/file/get_file_detail", _guard(file_detail)),
    ("GET", r"openapi/v1/file/get_vod_download_url", _guard(vod_url)),
    ("GET", r"openapi/v1/file/get_res_download_url", _guard(res_url)),
    ("GET", r"media/([\w-]+)", media),
]
