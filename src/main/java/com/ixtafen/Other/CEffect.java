package com.ixtafen.Other;

import com.game.Engine.Graphics;

/**
 * Screen effect, a colour over the screen at an alpha level 0..15 that changes by one a frame.
 * Types: 0 fade out to colour1, then end (before a scene change, and to hide the scene); 1 fade in
 * from colour1, then end (the scene shown again); 2 fade in from colour1 at m_alphalevel, then end
 * (command 100, the title, the loading screen); 3 fade out to colour1 up to m_alphalevel, then stay
 * (command 100); 4 colour1 at m_alphalevel, staying (command 100); 7 fade away from where it is,
 * then end (command 98 hides an effect); 8 flash colour1 and colour2 for 12 frames, then end
 * (before a battle); 20..28 battle tints (TINT) at level 8, staying until released. Other types
 * show nothing.
 * <p>
 * An effect made with stop holds the script (m_waitcount and m_StopCount) until it ends, or for
 * type 3 until it has reached its level; command 98's pause holds it until it ends. resume(), also
 * called by Release(), lets go of what is still held.
 */
public class CEffect
{
	static final int[] TINT = {0x000000, 0xFF0000, 0xFFFFFF, 0x0000FF, 0x00FF00, 0xFFFF00, 0xFF00FF, 0xFF8000, 0x808080};

	public int m_index;
	public int m_type;
	public boolean m_IsPause;
	public boolean m_IsOver;
	public boolean m_cover;
	public byte m_stage;
	public byte m_alphalevel = 15;
	private boolean m_hold;
	private int m_color1;
	private int m_color2;
	private int m_level = -1;
	private int m_count;

	public CEffect(byte stage, int id, int type, boolean cover, boolean stop, int color1, int color2)
	{
		m_stage = stage;
		m_index = id;
		m_type = type;
		m_cover = cover;
		m_color1 = color1;
		m_color2 = color2;
		m_hold = stop;
		if(stop)
			hold(1);
	}

	private static void hold(int n)
	{
		Instance.m_instance.m_GameApp.m_waitcount += n;
		Instance.m_instance.m_GameApp.m_StopCount += n;
	}

	/**
	 * The level now; the start level is taken at the first use, after m_alphalevel is set.
	 */
	private int level()
	{
		if(m_level < 0)
			m_level = m_type == 1 || m_type == 8 ? 15 : m_type == 2 || m_type == 4 ? m_alphalevel : tint() ? 8 : 0;
		return m_level;
	}

	private boolean tint()
	{
		return m_type >= 20 && m_type < 20 + TINT.length;
	}

	public void updata()
	{
		level();
		switch(m_type)
		{
			case 0:
			case 3:
				if(m_level < (m_type == 0 ? 15 : m_alphalevel))
					m_level++;
				else if(m_type == 0)
					m_IsOver = true;
				else
					resume();
				break;
			case 1:
			case 2:
			case 7:
				if(m_level > 0)
					m_level--;
				else
					m_IsOver = true;
				break;
			case 8:
				m_IsOver = ++m_count >= 12;
				break;
		}
	}

	public void Render(Graphics g)
	{
		int color = tint() ? TINT[m_type - 20] : m_type == 8 && (m_count & 2) != 0 ? m_color2 : m_color1;
		int[] row = new int[Info.SCREEN_WIDTH];
		java.util.Arrays.fill(row, level() * 17 << 24 | color & 0xFFFFFF);
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		g.drawRGB(row, 0, 0, 0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT, true);
	}

	public void resume()
	{
		if(m_hold)
			hold(-1);
		if(m_IsPause)
			hold(-1);
		m_hold = m_IsPause = false;
	}

	public void Release()
	{
		resume();
	}
}
