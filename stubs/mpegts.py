"""MPEG transport streams for the media-server stand-ins (emby.py, plex.py): a program whose one
elementary stream is timed ID3 metadata, one tag every half second, so a player can open, play
and end it without any audio or video decoder."""
import struct

PMT_PID, DATA_PID = 0x100, 0x101


def _crc32(data):
    crc = 0xFFFFFFFF
    for byte in data:
        crc ^= byte << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04C11DB7) if crc & 0x80000000 else crc << 1
            crc &= 0xFFFFFFFF
    return crc


def _packet(pid, payload, start, cc, pcr=None):
    head = bytes([0x47, (0x40 if start else 0) | pid >> 8, pid & 0xFF])
    room = 184 - len(payload)
    if room == 0 and pcr is None:
        return head + bytes([0x10 | cc]) + payload
    field = b""
    if pcr is not None:
        base = pcr * 90
        field = bytes([0x50]) + struct.pack(">IH", base >> 1, ((base & 1) << 15) | 0x7E00)
    elif room > 1:
        field = b"\x00"
    field += b"\xff" * (room - 1 - len(field))
    return head + bytes([0x30 | cc, len(field)]) + field + payload


def _section(table_id, body):
    section = bytes([table_id]) + struct.pack(">H", 0xB000 | (len(body) + 4)) + body
    return b"\x00" + section + struct.pack(">I", _crc32(section))


def _pts(ms):
    t = ms * 90
    return bytes([0x21 | (t >> 29) & 0x0E, (t >> 22) & 0xFF, 0x01 | (t >> 14) & 0xFE, (t >> 7) & 0xFF, 0x01 | (t << 1) & 0xFE])


def _id3(text):
    frame_body = b"\x03" + text.encode()
    frame = b"TIT2" + struct.pack(">I", len(frame_body)) + b"\x00\x00" + frame_body
    return b"ID3\x04\x00\x00" + struct.pack(">I", len(frame)) + frame


def stream(seconds, label):
    """The bytes of a [seconds]-long stream whose tags carry [label]."""
    out = [_packet(0, _section(0x00, struct.pack(">HBBBHH", 1, 0xC1, 0, 0, 1, 0xE000 | PMT_PID)), True, 0),
           _packet(PMT_PID, _section(0x02, struct.pack(">HBBBHHBHH", 1, 0xC1, 0, 0, 0xE000 | DATA_PID, 0xF000,
                                                          0x15, 0xE000 | DATA_PID, 0xF000)), True, 0)]
    for i in range(seconds * 2 + 1):
        tag = _id3("%s %d" % (label, i))
        pes = b"\x00\x00\x01\xbd" + struct.pack(">H", 8 + len(tag)) + b"\x80\x80\x05" + _pts(i * 500) + tag
        out.append(_packet(DATA_PID, pes, True, i % 16, pcr=i * 500))
    return b"".join(out)
