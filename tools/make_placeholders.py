#!/usr/bin/env python3
"""Writes the placeholder drawables, sounds and assets the code opens by name.

Standard library only; the output is the same on every run. Run from anywhere:
    python3 tools/make_placeholders.py
Solid colours stand in for the art. Each filter lookup PNG is a plain linear mapping with its own
colour cast (entry x = 0.8 x + 0.2 cast), so every filter tints the picture in its own way.
"""
import colorsys
import math
import os
import re
import shutil
import struct
import wave
import zlib

MAIN = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
DRAWABLE = os.path.join(MAIN, 'res', 'drawable')
ASSETS = os.path.join(MAIN, 'assets')


def write(path, data):
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, 'wb') as f:
		f.write(data)


def rgb(hexcode):
	return tuple(int(hexcode[i:i + 2], 16) for i in (1, 3, 5))


def hsv(h, s, v):
	return tuple(round(c * 255) for c in colorsys.hsv_to_rgb(h % 1.0, s, v))


def png(path, w, h, pixel):
	"""8-bit RGBA PNG; pixel(x, y) gives (r, g, b) or (r, g, b, a)."""
	rows = bytearray()
	for y in range(h):
		rows.append(0)
		for x in range(w):
			p = pixel(x, y)
			rows.extend(p if len(p) == 4 else p + (255,))

	def chunk(kind, data):
		return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
	write(path, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
		+ chunk(b'IDAT', zlib.compress(bytes(rows), 9)) + chunk(b'IEND', b''))


def jpeg(path, w, h, block):
	"""Baseline JPEG (4:4:4) where every 8x8 block is one colour, block(bx, by) -> (r, g, b).
	A plain block is its DC term alone, so with a quantiser of 1 only DC codes and EOB are written."""
	def seg(marker, data):
		return bytes((0xFF, marker)) + struct.pack('>H', len(data) + 2) + data
	dc_bits = [0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0]  # the standard luminance DC table
	codes, code, symbol = {}, 0, 0
	for length, count in enumerate(dc_bits, 1):
		for _ in range(count):
			codes[symbol] = (code, length)
			code, symbol = code + 1, symbol + 1
		code <<= 1
	out, bits = bytearray(), []

	def put(value, n):
		bits.extend((value >> i) & 1 for i in range(n - 1, -1, -1))
	prev = [0, 0, 0]
	for by in range(h // 8):
		for bx in range(w // 8):
			r, g, b = block(bx, by)
			ycc = (0.299 * r + 0.587 * g + 0.114 * b,
				128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
				128 + 0.5 * r - 0.418688 * g - 0.081312 * b)
			for c in range(3):
				dc = round(8 * (min(255, max(0, ycc[c])) - 128))
				diff, prev[c] = dc - prev[c], dc
				size = abs(diff).bit_length()
				put(*codes[size])
				put(diff if diff >= 0 else diff + (1 << size) - 1, size)
				put(0, 1)  # EOB, the only code of the AC table
	bits.extend([1] * (-len(bits) % 8))
	for i in range(0, len(bits), 8):
		out.append(int(''.join(map(str, bits[i:i + 8])), 2))
		if out[-1] == 0xFF:
			out.append(0)
	write(path, b'\xff\xd8'
		+ seg(0xE0, b'JFIF\x00\x01\x01\x00\x00\x01\x00\x01\x00\x00')
		+ seg(0xDB, b'\x00' + bytes([1] * 64))
		+ seg(0xC0, struct.pack('>BHHB', 8, h, w, 3) + b'\x01\x11\x00\x02\x11\x00\x03\x11\x00')
		+ seg(0xC4, b'\x00' + bytes(dc_bits) + bytes(range(12)) + b'\x10' + bytes([1] + [0] * 15) + b'\x00')
		+ seg(0xDA, b'\x03\x01\x00\x02\x00\x03\x00\x00\x3f\x00')
		+ bytes(out) + b'\xff\xd9')


def solid(name, w, h, colour):
	png(os.path.join(DRAWABLE, name + '.png'), w, h, lambda x, y: colour)


def shape(colour, size=None):
	s = '<size android:width="%ddp" android:height="%ddp"/>' % size if size else ''
	return '<shape><solid android:color="%s"/>%s</shape>' % (colour, s)


def selector(name, pressed, selected, default, size=None):
	"""pressed, selected and default are each a #colour or a @drawable/ name."""
	items = []
	for state, value in (('state_pressed', pressed), ('state_selected', selected), (None, default)):
		attr = ' android:%s="true"' % state if state else ''
		if value.startswith('@'):
			items.append('\t<item%s android:drawable="%s"/>' % (attr, value))
		else:
			items.append('\t<item%s>%s</item>' % (attr, shape(value, size)))
	write(os.path.join(DRAWABLE, name + '.xml'), ('<?xml version="1.0" encoding="utf-8"?>\n'
		'<selector xmlns:android="http://schemas.android.com/apk/res/android">\n%s\n</selector>\n' % '\n'.join(items)).encode())


def progress(name, back, front):
	# ProgressBar.setProgressDrawable (GifShow): background layer plus a clip layer for the progress.
	write(os.path.join(DRAWABLE, name + '.xml'), ('<?xml version="1.0" encoding="utf-8"?>\n'
		'<layer-list xmlns:android="http://schemas.android.com/apk/res/android">\n'
		'\t<item android:id="@android:id/background">%s</item>\n'
		'\t<item android:id="@android:id/progress"><clip>%s</clip></item>\n'
		'</layer-list>\n' % (shape(back), shape(front))).encode())


def shading_colour(n):
	# shading N: one colour of its own; the same in the gallery thumbnail and in the texture, so
	# the thumbnail shows what is drawn
	return hsv(n * 0.618, 0.45, 0.88 - 0.1 * (n % 2))


def tone(wav_path, hz, seconds):
	rate = 22050
	n = int(rate * seconds)
	frames = bytearray()
	for i in range(n):
		fade = min(1.0, i / 200.0, (n - i) / 200.0)
		frames += struct.pack('<h', int(12000 * fade * math.sin(2 * math.pi * hz * i / rate)))
	os.makedirs(os.path.dirname(wav_path), exist_ok=True)
	with wave.open(wav_path, 'wb') as w:
		w.setnchannels(1)
		w.setsampwidth(2)
		w.setframerate(rate)
		w.writeframes(bytes(frames))


def main():
	# Two skins: skin 0 is blue, any other skin uses the wood_ twins. A state twin
	# (_click/_selected) is light where its default is dark, so the text colour works on both.
	skins = {
		'': dict(dark='#2E5C99', light='#A9D1F5', mid='#6E9FD6', shutter='#244C80', shutter_on='#F2B544',
			busy='#E4574B', knob='#4A86C8', bar='#1E3A5F', fill='#7FB8EE'),
		'wood_': dict(dark='#6B4423', light='#E0BC8A', mid='#A6743F', shutter='#553519', shutter_on='#F0D060',
			busy='#B5553A', knob='#8B5A2B', bar='#4A2E17', fill='#D9A066')}
	for prefix, c in skins.items():
		# GIF playback (GifShow) and duration (CameraGifActivity) buttons, 72x48; each pair a
		# little lighter or darker than the one before, so the buttons differ too
		pairs = [('btn_order', 'btn_order_click'), ('btn_reverse', 'btn_reverse_click'),
			('btn_reverse2', 'btn_reverse_click2'), ('btn_repeatedly', 'btn_repeatedly_click'),
			('short_default', 'short_selected'), ('middle_default', 'middle_selected'),
			('long_default', 'long_selected')]
		for i, (off, on) in enumerate(pairs):
			shift = (i - 3) * 6
			solid(prefix + off, 72, 48, tuple(min(255, max(0, v + shift)) for v in rgb(c['dark'])))
			solid(prefix + on, 72, 48, tuple(min(255, max(0, v + shift)) for v in rgb(c['light'])))
		# filter / text tabs of ToFilter: the _click image is the active tab, the selector the other one
		solid(prefix + 'btn_vjing_click', 120, 48, rgb(c['light']))
		solid(prefix + 'btn_add_writing_click', 120, 48, tuple(v - 12 for v in rgb(c['light'])))
		selector(prefix + 'lvjing_selector', '@drawable/%sbtn_vjing_click' % prefix, c['mid'], c['dark'], (120, 48))
		selector(prefix + 'add_text_selector', '@drawable/%sbtn_add_writing_click' % prefix, c['mid'], c['dark'], (120, 48))
		# shutter buttons of CameraActivity: photo (from=camera) and collage
		selector(prefix + 'takepicture_selector', c['light'], c['mid'], c['dark'], (72, 72))
		selector(prefix + 'pintu_selector', c['shutter_on'], c['mid'], c['shutter'], (72, 72))
		solid(prefix + 'gif_camera_click', 72, 72, rgb(c['busy']))  # GIF shutter while capturing
		# GifView draws the speed knob at x 160..292 (scaled) on the slider; 40x40
		solid(prefix + 'btn_speed', 40, 40, rgb(c['knob']))
		progress(prefix + 'gif_loading_drawable', c['bar'], c['fill'])

	# camera screen
	selector('camera_tool_selector2', '#CC4A86C8', '#CC2E5C99', '#CC1E2A38')  # items are 98x89 (CameraActivity)
	solid('flash_purple', 48, 48, rgb('#7A4FA8'))        # flash off
	solid('flash_purple_green', 48, 48, rgb('#5FBF6A'))  # flash on
	# FocusView draws it centred on the touch with a 50dp offset: 100x100, a hollow green square
	png(os.path.join(DRAWABLE, 'camera_focus.png'), 100, 100,
		lambda x, y: (64, 224, 96, 255) if min(x, y, 99 - x, 99 - y) < 4 else (0, 0, 0, 0))

	# collage screen (GeneRateActivity, ImageGridAdapter, MyImage)
	# dropDownMargin = -(height - 42 * heightScale): the panel shows its bottom 42 px when shut,
	# so that strip (the drag handle) gets its own tone
	png(os.path.join(DRAWABLE, 'pingtu_up_2.png'), 480, 320, lambda x, y: rgb('#4A5260') if y >= 278 else rgb('#2B2F36'))
	solid('bg_photo', 336, 423, rgb('#F5F1E8'))  # frame of the exported photo, 336x423 (MyImage)
	# selection backgrounds behind a gallery tile with 10dp padding: tile 64 + 2 x 10
	solid('buju', 84, 84, rgb('#F2C14E'))
	solid('biankuang', 84, 84, rgb('#F29E4E'))
	solid('diwen', 84, 84, rgb('#E86E6E'))
	solid('zidingyi_2', 64, 64, rgb('#6ECF8E'))  # shading tab 0 (own picture), selected
	solid('lvjing_choosed', 72, 72, rgb('#FFD24D'))  # the selected filter's background
	for i in range(14):
		solid('side_%d' % i, 64, 64, hsv(0.05 + i * 0.618, 0.45, 0.85))
	solid('shading_0', 64, 64, rgb('#9E9E9E'))  # the user's own picture
	for n in range(1, 16):
		solid('shading_%d' % n, 64, 64, shading_colour(n))
		jpeg(os.path.join(ASSETS, 'frame_shading', 'shading_%d.jpg' % n), 64, 64, lambda bx, by: shading_colour(n))
	layouts = ['layout_%d_%d' % (k, m) for k, count in zip(range(1, 10), (1, 11, 10, 16, 12, 15, 5, 6, 4)) for m in range(count)]
	for i, name in enumerate(layouts + ['layout_v_0', 'layout_h_0']):
		solid(name, 64, 64, hsv(i * 0.618, 0.30 + 0.25 * (i % 3) / 2, 0.95 - 0.12 * (i % 2)))

	# other screens
	solid('icon', 48, 48, rgb('#E8893A'))  # launcher and notification icon, default folder thumbnail
	solid('ad_line', 320, 2, rgb('#B0B0B0'))  # divider under each ad row (AdList)

	# sounds for SoundPlayer
	raw = os.path.join(MAIN, 'res', 'raw')
	tone(os.path.join(raw, 'autofocus_error.wav'), 330, 0.25)
	tone(os.path.join(raw, 'dang.wav'), 880, 0.15)
	tone(os.path.join(raw, 'flash.wav'), 1320, 0.12)

	# MyImage lookup tables, each a linear mapping with its own colour cast: entry x holds
	# 0.8 x + 0.2 cast per channel. Most filters read one row of 256 entries (lutARGB[r], [g], [b]);
	# lomofi and hudson read three rows (g + 256, b + 512).
	names = ('kelvin', 'toaster', 'lomofi', 'hudson', 'brannan', 'lomo1977', 'screen1977', 'testpink', 'xpro',
			'earlybird', 'earlybird_map', 'earlybird_blowout', 'brannan_blowout', 'brannan_contrast', 'brannan_screen')
	for k, name in enumerate(names):
		cast = hsv(0.02 + k * 0.618, 0.9, 1.0)
		png(os.path.join(ASSETS, name + '.png'), 256, 3 if name in ('lomofi', 'hudson') else 1,
			lambda x, y: tuple(round(0.8 * x + 0.2 * c) for c in cast))
	os.makedirs(os.path.join(ASSETS, 'font'), exist_ok=True)
	shutil.copyfile('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf', os.path.join(ASSETS, 'font', 'hakuyoxingshu7000.ttf'))

	# classpath icon of the ad SDK's goods store (TheAdVirtualGoods, ImageResource.loadAsset)
	png(os.path.join(MAIN, 'resources', 'adimage', 'error.png'), 48, 48, lambda x, y: rgb('#C0C0C0'))

	# every R.drawable name in the code must now exist
	used = set()
	for root, _, files in os.walk(os.path.join(MAIN, 'java')):
		for f in files:
			with open(os.path.join(root, f), encoding='utf-8', errors='replace') as src:
				used.update(re.findall(r'(?<!android\.)R\.drawable\.(\w+)', src.read()))
	made = {os.path.splitext(f)[0] for f in os.listdir(DRAWABLE)}
	for name in sorted(used - made):
		print('no placeholder for R.drawable.' + name)


if __name__ == '__main__':
	main()
