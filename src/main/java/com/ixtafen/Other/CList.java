package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/**
 * Scrolling list of CItem names in rows of ROW pixels inside the list box, with a roll bar in its
 * box (image system/13: cells track, up, down, slider) and, when there is an intro box, the
 * selected item's m_Info in it. A view list (view, the battle's won items) draws no highlight.
 */
public class CList
{
	/** A row and the gap below it, as CText sizes the choice list. */
	static final int ROW = 28;

	public Object m_object;
	private short[] m_rect;
	private short[] m_roll;
	private short[] m_intro;
	private boolean m_view;
	private Vector m_items = new Vector();
	private int m_sel;
	private int m_top;
	private CBaseImage m_rollImg;

	public CList(short[] listRect, short[] rollRect, short[] introRect, boolean view)
	{
		m_rect = listRect;
		m_roll = rollRect;
		m_intro = introRect;
		m_view = view;
		m_rollImg = new CBaseImage("system/13", -4, -1);
	}

	/**
	 * Vector of CItem; the selection stays where it was when it still fits.
	 */
	public void setObject(Vector items)
	{
		m_items = items;
		select(m_sel < items.size() ? m_sel : 0);
	}

	private void select(int i)
	{
		int rows = (m_rect[3] + 2) / ROW;
		m_sel = i;
		m_object = i < m_items.size() ? m_items.elementAt(i) : null;
		if(m_sel < m_top)
			m_top = m_sel;
		if(m_sel >= m_top + rows)
			m_top = m_sel - rows + 1;
	}

	/**
	 * Keys 1 and 2 move the selection, wrapping; answers 2 when 16 chooses, 3 when 64 cancels,
	 * else 0.
	 */
	public int update()
	{
		int key = CInput.getKeyState();
		int n = m_items.size();
		switch(key)
		{
			case 1:
			case 2:
				select(n == 0 ? 0 : (m_sel + n + (key == 1 ? -1 : 1)) % n);
				CInput.Clear();
				return 0;
			case 16:
				CInput.Clear();
				return 2;
			case 64:
				CInput.Clear();
				return 3;
		}
		return 0;
	}

	/**
	 * Keys reach the list only once shown is true (the message box's text is all out).
	 */
	public int update(boolean shown)
	{
		return shown ? update() : 0;
	}

	/**
	 * toFirst: back to the first item.
	 */
	public void _reset(boolean toFirst)
	{
		if(toFirst)
			m_sel = m_top = 0;
	}

	public int getX()
	{
		return m_rect[0];
	}

	public int getY()
	{
		return m_rect[1];
	}

	public int getWidth()
	{
		return m_rect[2];
	}

	public int getHeight()
	{
		return m_rect[3];
	}

	public void setY(int y)
	{
		m_rect[1] = (short)y;
	}

	public void setRollY(int y)
	{
		m_roll[1] = (short)y;
	}

	public void paint(Graphics g)
	{
		int rows = (m_rect[3] + 2) / ROW;
		for(int i = m_top;i < m_items.size() && i < m_top + rows;i++)
		{
			int y = m_rect[1] + (i - m_top) * ROW;
			if(i == m_sel && !m_view)
				CTool.FillRect(g, 0, m_rect[0], y, m_rect[2], ROW - 2);
			CTool.drawString(g, ((CItem)m_items.elementAt(i)).m_Name, m_rect[0] + 9, y + (ROW - 2 - Info.CHAR_HEIGHT >> 1));
		}
		drawRollBar(g, m_rollImg, m_roll, m_sel, m_items.size() - 1);
		if(m_intro != null && m_object != null)
			CTool.drawString(g, ((CItem)m_object).m_Info, m_intro[0], m_intro[1], m_intro[2], m_intro[3], null);
	}

	/**
	 * The roll bar in its box: the track between the up and down ends, the slider at pos of max.
	 */
	static void drawRollBar(Graphics g, CBaseImage img, short[] roll, int pos, int max)
	{
		int h = img.m_ClipHeight;
		g.setClip(roll[0], roll[1] + h, roll[2], roll[3] - 2 * h);
		img.DrawTiled(g, roll[0], roll[1] + h, roll[2], roll[3] - 2 * h, 0);
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		img.DrawSprite(g, roll[0], roll[1], 1);
		img.DrawSprite(g, roll[0], roll[1] + roll[3] - h, 2);
		img.DrawSprite(g, roll[0], roll[1] + h + (max > 0 ? (roll[3] - 3 * h) * pos / max : 0), 3);
	}

	/**
	 * A tap on the roll bar in its box: its ends of height h move (1, 2). True when the tap is on
	 * the bar.
	 */
	static boolean pressRollBar(int x, int y, short[] roll, int h)
	{
		if(!CTool.isInRect(x, y, roll))
			return false;
		if(y < roll[1] + h)
			CInput.SetKey(1);
		else if(y >= roll[1] + roll[3] - h)
			CInput.SetKey(2);
		return true;
	}

	/**
	 * A tap on a row selects it, on the selected row chooses it (16); on the roll bar's ends it
	 * moves (1, 2).
	 */
	public void pointerPressed(int x, int y)
	{
		if(pressRollBar(x, y, m_roll, m_rollImg.m_ClipHeight))
			return;
		int i = m_top + (y - m_rect[1]) / ROW;
		if(CTool.isInRect(x, y, m_rect) && i < m_items.size())
		{
			if(i == m_sel)
				CInput.SetKey(16);
			else
				select(i);
		}
	}

	public void release()
	{
		m_rollImg.Release();
		m_rollImg = null;
		m_items = null;
		m_object = null;
	}
}
