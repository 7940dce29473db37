/*
 * Draws touch-screen virtual buttons and turns pointer events on them into key codes. Every image,
 * position and hit box comes from animation "7": frame 0 holds reference points, and each key's
 * frame holds its collide boxes, which are offsets from that key's point. The pointer handlers
 * send a hit to CInput.SetKey and store it in m_keyVal, and paint uses m_keyVal to pick each key's
 * pressed frame. Call setShowState first; until then m_ShowfState is 0, so nothing draws and
 * pointerPressed ignores input.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;

public class CVirtualKey {

	/**
	 * Frame 0 is never drawn; paint and the hit tests only read reference points from it.
	 */
	static final byte FRAME_KEY_POS_INFO = 0;

	static final byte FRAME_KEY_BACK = 1;
	static final byte FRAME_KEY_DIR = 2;
	/**
	 * Frames 3 to 6 are the pressed pad images, chosen in paint by m_keyVal 1, 8, 2 or 4.
	 */
	static final byte FRAME_KEY_DIR_UP = 3;
	static final byte FRAME_KEY_DIR_RIGHT = 4;
	static final byte FRAME_KEY_DIR_DOWN = 5;
	static final byte FRAME_KEY_DIR_LEFT = 6;
	static final byte FRAME_KEY_OK = 7;
	static final byte FRAME_KEY_OK_DOWN = 8;
	static final byte FRAME_KEY_CANCEL = 9;
	static final byte FRAME_KEY_CANCEL_DOWN = 10;

	/**
	 * Each number key's pressed frame directly follows its normal frame, because the loops use
	 * FRAME_KEY_NUM1 + i*2; for example i=2 gives 15 (NUM7) and 16 (NUM7_DOWN).
	 */
	static final byte FRAME_KEY_NUM1 = 11;
	static final byte FRAME_KEY_NUM1_DOWN = 12;
	static final byte FRAME_KEY_NUM3 = 13;
	static final byte FRAME_KEY_NUM3_DOWN = 14;
	static final byte FRAME_KEY_NUM7 = 15;
	static final byte FRAME_KEY_NUM7_DOWN = 16;
	static final byte FRAME_KEY_NUM9 = 17;
	static final byte FRAME_KEY_NUM9_DOWN = 18;

	static final byte POINT_DIR_POS = 0;
	static final byte POINT_OK_POS = 1;
	static final byte POINT_CANCEL_POS = 2;
	/**
	 * paint uses i+POINT_NUM1 for these, so the four number points must stay consecutive from 3.
	 */
	static final byte POINT_NUM1 = 3;
	static final byte POINT_NUM3 = 4;
	static final byte POINT_NUM7 = 5;
	static final byte POINT_NUM9 = 6;

	/**
	 * Bit flags ORed into m_ShowfState, each enabling drawing and hit testing for one key group;
	 * for example 3 shows the pad and OK.
	 */
	static final byte SHOW_KEY_DIR = 1;
	static final byte SHOW_KEY_OK = 1 << 1;
	static final byte SHOW_KEY_CANCEL = 1 << 2;
	static final byte SHOW_KEY_NUM = 1 << 3;

	/**
	 * Indexes of collide boxes inside a key's frame; the pad frame has boxes 0 to 3, one per
	 * direction, and every other key uses box 0.
	 */
	static final byte COLLIDE_CANCEL = 0;
	static final byte COLLIDE_OK = 0;
	static final byte COLLIDE_DIR_UP = 0;
	static final byte COLLIDE_DIR_RIGHT = 1;
	static final byte COLLIDE_DIR_DOWN = 2;
	static final byte COLLIDE_DIR_LEFT = 3;
	static final byte COLLIDE_NUM7 = 0;
	static final byte COLLIDE_NUM9 = 0;
	static final byte COLLIDE_NUM1 = 0;
	static final byte COLLIDE_NUM3 = 0;
	/**
	 * Number of pad boxes, used as both the array size and the loop bound in pointerDragged.
	 */
	static final byte COLLIDE_DIR_NUM = 4;

	private CAnimation m_VirtualKey;
	private byte m_ShowfState;
	private boolean m_isVisible;
	/**
	 * Key code currently drawn as pressed; 0 means none, and pointerReleased resets it.
	 */
	private int m_keyVal;
	/**
	 * Set once pointerPressed reports a new key; while true, later presses return false until
	 * pointerReleased clears it.
	 */
	private boolean m_ispress;
	/**
	 * Key codes for number keys 1, 3, 7 and 9, in the same order as points POINT_NUM1 to
	 * POINT_NUM9.
	 */
	private int[] m_numKeyCodes;

	public CVirtualKey() {
		m_isVisible = true;
		m_ispress = false;
		m_VirtualKey = new CAnimation();
		m_VirtualKey.CreateAnime("7");
	}

	public void setShowState(int state) {
		m_ShowfState = (byte) state;
		// m_numKeyCodes is built only when the number bit is set, and paint reads it only under that
		// same bit. The state must therefore be set through this method.
		if((m_ShowfState & SHOW_KEY_NUM)!=0)
			m_numKeyCodes=new int[]{256,512,1024,2048};
		else m_numKeyCodes=null;
	}

	public byte getShowState() {
		return m_ShowfState;
	}

	public boolean isVisible() {
		return m_isVisible;
	}

	public void setVisible(boolean visible) {
		this.m_isVisible = visible;
	}

	public boolean getVisible() {
		return m_isVisible;
	}

	public void setKeyVal(int val) {
		this.m_keyVal = val;
	}
	

	/**
	 * Each enabled group reads its reference point into the shared CTool.m_rect and draws its
	 * frames at that point.
	 */
	public void paint(Graphics g) {
		if (m_ShowfState != 0 && m_isVisible) {
			short[] rect = CTool.m_rect;
			int k;
			if ((m_ShowfState & SHOW_KEY_DIR) != 0) {
				CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
						POINT_DIR_POS, rect);
				m_VirtualKey.drawFrame(g, FRAME_KEY_BACK, rect[0], rect[1]);

				// The idle pad frame is kept whenever m_keyVal is not a direction code; a value of
				// 16 from OK, for example, leaves the pad idle.
				k = FRAME_KEY_DIR;
				switch (m_keyVal) {
				case 1:
					k = FRAME_KEY_DIR_UP;
					break;
				case 4:
					k = FRAME_KEY_DIR_LEFT;
					break;
				case 8:
					k = FRAME_KEY_DIR_RIGHT;
					break;
				case 2:
					k = FRAME_KEY_DIR_DOWN;
					break;
				}
				// The chosen pad frame is drawn over the background frame at the same point.
				m_VirtualKey.drawFrame(g, k, rect[0], rect[1]);
			}
			if ((m_ShowfState & SHOW_KEY_OK) != 0) {
				CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
						POINT_OK_POS, rect);
				m_VirtualKey.drawFrame(g, m_keyVal == 16 ? FRAME_KEY_OK_DOWN
						: FRAME_KEY_OK, rect[0], rect[1]);
			}
			if ((m_ShowfState & SHOW_KEY_CANCEL) != 0) {
				CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
						POINT_CANCEL_POS, rect);
				m_VirtualKey.drawFrame(g, m_keyVal == 64 ? FRAME_KEY_CANCEL_DOWN
						: FRAME_KEY_CANCEL, rect[0], rect[1]);
			}
			if ((m_ShowfState & SHOW_KEY_NUM) != 0) {
				for (int i = 0; i < 4; i++) {
					// Point i+POINT_NUM1 and frame pair i*2 line up keys 1, 3, 7, 9 with m_numKeyCodes[i].
					CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO, i+POINT_NUM1, rect);
					m_VirtualKey.drawFrame(g, m_keyVal == m_numKeyCodes[i] ? (FRAME_KEY_NUM1_DOWN + i*2) : (FRAME_KEY_NUM1 + i*2), rect[0], rect[1]);
				}
			}
		}
	}

	/**
	 * Only this object's highlight and press lock are cleared here; CInput and the coordinates are
	 * left untouched.
	 */
	public void pointerReleased(int x, int y) {
		setKeyVal(0);
		m_ispress = false;
		return;
	}

	/**
	 * Only the direction pad is tracked while dragging; OK, cancel and number keys react to
	 * presses alone.
	 */
	public void pointerDragged(int x, int y) {
		int x1, y1, pressKey;
		if ((m_ShowfState & SHOW_KEY_DIR) != 0) {
			pressKey = -1;
			short[] rect = CTool.m_checkRect;
			CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
					POINT_DIR_POS, rect);
			x1 = rect[0];
			y1 = rect[1];
			// ary[0] keeps its default 0, which is COLLIDE_DIR_UP.
			byte ary[]=new byte[COLLIDE_DIR_NUM];
			ary[1]=COLLIDE_DIR_RIGHT;
			ary[2]=COLLIDE_DIR_DOWN;
			ary[3]=COLLIDE_DIR_LEFT;
			// Every box is tested without breaking out, so if boxes overlap, the higher index
			// wins.
			for (int i=0; i<COLLIDE_DIR_NUM;i++) {
				CTool.getCollideInfo(m_VirtualKey, FRAME_KEY_DIR,
						ary[i], rect, false);
				// Collide boxes are relative to the reference point, so they are shifted into
				// screen space before the hit test.
				rect[0] += x1;
				rect[1] += y1;
				if (CTool.isInRect(x, y, rect))
				{
					switch(i)
					{
					case 0:
						pressKey=1;
						break;
					case 1:
						pressKey=8;
						break;
					case 2:
						pressKey=2;
						break;
					case 3:
						pressKey=4;
						break;
					}
				}
			}

			// SetKey is sent only on a change, so dragging inside one box reports once; dragging
			// off every box keeps the last key.
			if (pressKey != -1 && m_keyVal != pressKey) {
				CInput.SetKey(pressKey);
				m_keyVal = pressKey;
			}
			return;
		}
	}

	/**
	 * Returns true only for a newly pressed key. OK is tested first, then cancel, then the number
	 * keys, and a later test runs only if nothing was hit yet. The direction pad is not tested
	 * here.
	 */
	public boolean pointerPressed(int x, int y) {
		if (m_ShowfState == 0 || !m_isVisible||m_ispress)
			return false;

		m_ispress = false;
		int x1, y1, pressKey;
		pressKey = -1;
		// This buffer is shared with pointerDragged and overwritten by each lookup.
		short[] rect = CTool.m_checkRect;

		if (pressKey == -1 && (m_ShowfState & SHOW_KEY_OK) != 0) {
			CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
					POINT_OK_POS, rect);
			x1 = rect[0];
			y1 = rect[1];
			CTool.getCollideInfo(m_VirtualKey, FRAME_KEY_OK,
					COLLIDE_OK, rect, false);
			rect[0] += x1;
			rect[1] += y1;
			if (CTool.isInRect(x, y, rect)) {
				pressKey = 16;
			}
		}
		if (pressKey == -1 && (m_ShowfState & SHOW_KEY_CANCEL) != 0) {
			CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
					POINT_CANCEL_POS, rect);
			x1 = rect[0];
			y1 = rect[1];
			CTool.getCollideInfo(m_VirtualKey, FRAME_KEY_CANCEL,
					COLLIDE_CANCEL, rect, false);
			rect[0] += x1;
			rect[1] += y1;
			if (CTool.isInRect(x, y, rect))
				pressKey = 64;
		}
		if (pressKey == -1 && (m_ShowfState & SHOW_KEY_NUM) != 0) {
			for(int i=0;i<4;i++)
			{
				CTool.getRefrencePointInfo(m_VirtualKey, FRAME_KEY_POS_INFO,
						i+POINT_NUM1, rect);
				x1 = rect[0];
				y1 = rect[1];
				// Each number key's hit box is read from its unpressed frame.
				CTool.getCollideInfo(m_VirtualKey, FRAME_KEY_NUM1 + i*2,
						COLLIDE_NUM1, rect, false);
				rect[0] += x1;
				rect[1] += y1;
				if (CTool.isInRect(x, y, rect)) {
					switch(i)
					{
					case 0:
						pressKey = 256;
						break;
					case 1:
						pressKey = 512;
						break;
					case 2:
						pressKey = 1024;
						break;
					case 3:
						pressKey = 2048;
						break;
					}
				}
			}			
		}

		// A tap that misses every shown key clears CInput's key state.
		if (pressKey == -1)
			CInput.Clear();
		else {
			// Tapping the key already held in m_keyVal changes nothing and returns false.
			if (m_keyVal != pressKey) {
				CInput.SetKey(pressKey);
				m_keyVal = pressKey;
				m_ispress = true;
				return true;
			}
		}
		return false;
	}
}
