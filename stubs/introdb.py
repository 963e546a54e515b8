"""Stand-in for IntroDB: intro/recap/outro segments of an episode by IMDb id, season and episode."""

SEGMENTS = {
    ("tt0000201", 1, 1): {"intro": (30_000, 95_000, 0.92, 14), "outro": (2_520_000, 2_700_000, 0.8, 6)},
    ("tt0000201", 1, 2): {"intro": (28_000, 93_000, 0.9, 9), "recap": (0, 25_000, 0.7, 3)},
}


def segments(req):
    q = req.query
    try:
        key = (q.get("imdb_id"), int(q.get("season")), int(q.get("episode")))
    except (TypeError, ValueError):
        return (400, {"error": "imdb_id, season and episode are required"})
    found = SEGMENTS.get(key)
    if found is None:
        return (404, {"error": "no segments"})
    out = {"imdb_id": key[0], "season": key[1], "episode": key[2]}
    for kind, (start, end, confidence, count) in found.items():
        out[kind] = {"start_ms": start, "end_ms": end, "confidence": confidence, "submission_count": count}
    return out


ROUTES = [("GET", r"segments", segments)]
