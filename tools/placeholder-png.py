#!/usr/bin/env python3
"""Writes a plain placeholder image: one solid colour, for art that the tree names but doesn't hold.
Usage: placeholder-png.py OUT.png '#RRGGBB' [width height]"""
import struct, sys, zlib

def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

out, colour = sys.argv[1], sys.argv[2].lstrip('#')
w, h = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (24, 24)
row = b'\x00' + bytes.fromhex(colour) * w
png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
    + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b'')
open(out, 'wb').write(png)
