"""Stand-in for YouTube's connectivity probe: generate_204 answers 204 with no body, as the real
endpoint does. The detail page's hero trailer checks it before it loads a trailer."""


def generate_204(req):
    return (204, b"")


ROUTES = [("HEAD", r"generate_204", generate_204), ("GET", r"generate_204", generate_204)]
