"""The cloud-drive stand-ins' video files (garretec_pan123.py, guangya.py, baidupan.py): a few seconds of
8 kHz mono silence as a WAV file, whose JUNK chunk fills it up to the size the drive lists (at or above the
scanner's floor for a video, VideoFilter.MIN_VIDEO_SIZE_BYTES), as a large file on a device's drive would be.
A file is kept as its head and its size; a request's byte range is cut from them (the JUNK bytes are zeros)."""
import re, struct


def wav(seconds, size):
    """The head of a [size]-byte file: [seconds] of silence, then the JUNK chunk's header."""
    data = seconds * 16000
    head = b"RIFF" + struct.pack("<I", size - 8) + b"WAVE" + b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, 8000, 16000, 2, 16)
    head += b"data" + struct.pack("<I", data) + bytes(data)
    return head + b"JUNK" + struct.pack("<I", size - len(head) - 8)


def serve(req, head, size):
    """The file's bytes, or the range the request asks for."""
    m = re.match(r"bytes=(\d+)-(\d*)", req.headers.get("Range") or "")
    start, end = (int(m.group(1)), min(int(m.group(2) or size - 1), size - 1)) if m else (0, size - 1)
    part = head[start:end + 1] + bytes(max(0, end + 1 - max(start, len(head))))
    if not m:
        return 200, part, {"Content-Type": "video/x-matroska", "Accept-Ranges": "bytes"}
    return 206, part, {"Content-Type": "video/x-matroska", "Content-Range": "bytes %d-%d/%d" % (start, end, size)}
