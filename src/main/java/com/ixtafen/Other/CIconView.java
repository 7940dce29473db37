package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/**
 * Icon grid of CItem (bag, shop, use-property list). The items fill the list box row by row in
 * cells of ICON2_WIDTH x ICON2_HEIGHT: the item's icon (cell m_Index of the icon sheet ICON_PATH,
 * ICON_WIDTH x ICON_HEIGHT) and, with m_showNum, the count owned. The selection and the roll bar
 * look as in CList; the intro box shows the selected item's name and its text through
 * CGameApp.IconViewOperIntro.
 */
public class CIconView
{
	static final String ICON_PATH = "system/26";

	public Object m_object;
	public boolean m_showNum = true;

	Vector m_items;
	private short[] m_list;
	private short[] m_roll;
	private short[] m_intro;
	private int m_cols;
	private int m_rows;
	int m_sel;
	private int m_top;
	private CBaseImage m_icon;
	private CBaseImage m_rollImg;

	public CIconView(short[] listRect, short[] rollRect, short[] introRect)
	{
		m_list = listRect;
		m_roll = rollRect;
		m_intro = introRect;
		m_cols = Math.max(1, m_list[2] / Info.ICON2_WIDTH);
		m_rows = Math.max(1, m_list[3] / Info.ICON2_HEIGHT);
		m_icon = new CBaseImage(ICON_PATH, Info.ICON_WIDTH, Info.ICON_HEIGHT);
		m_rollImg = new CBaseImage("system/13", -4, -1);
	}

	public void setObject(Vector items)
	{
		m_items = items;
		m_top = 0;
		select(0);
	}

	/** Selects item i (kept within the list), scrolls its row into view and sets m_object. */
	void select(int i)
	{
		int size = m_items == null ? 0 : m_items.size();
		m_sel = Math.max(0, Math.min(i, size - 1));
		m_object = size == 0 ? null : m_items.elementAt(m_sel);
		int row = m_sel / m_cols;
		if(row < m_top)
			m_top = row;
		if(row >= m_top + m_rows)
			m_top = row - m_rows + 1;
	}

	/**
	 * Arrows move the selection, once a press as CList does; answers 2 when 16 chooses, 3 when 64
	 * cancels, else 0.
	 */
	public int update()
	{
		int key = CInput.getKeyState();
		int step = key == 1 ? -m_cols : key == 2 ? m_cols : key == 4 ? -1 : key == 8 ? 1 : 0;
		if(step != 0 && m_items != null && m_sel + step >= 0 && m_sel + step < m_items.size())
			select(m_sel + step);
		if(step != 0 || key == 16 || key == 64)
			CInput.Clear();
		return key == 16 ? 2 : key == 64 ? 3 : 0;
	}

	public void paint(Graphics g)
	{
		int size = m_items == null ? 0 : m_items.size();
		g.setClip(m_list[0], m_list[1], m_list[2], m_list[3]);
		for(int i = m_top * m_cols;i < size && i < (m_top + m_rows) * m_cols;i++)
		{
			CItem item = (CItem)m_items.elementAt(i);
			int x = m_list[0] + (i % m_cols) * Info.ICON2_WIDTH;
			int y = m_list[1] + (i / m_cols - m_top) * Info.ICON2_HEIGHT;
			if(i == m_sel)
				CTool.FillRect(g, 0, x, y, Info.ICON2_WIDTH, Info.ICON2_HEIGHT);
			m_icon.DrawSprite(g, x + (Info.ICON2_WIDTH - Info.ICON_WIDTH >> 1), y + (Info.ICON2_HEIGHT - Info.ICON_HEIGHT >> 1), item.m_Index);
			if(m_showNum)
				CTool.drawNumber(g, CTool.m_NumPic1, x + Info.ICON2_WIDTH, y + Info.ICON2_HEIGHT - Info.NUMPIC1_HEIGHT, item.m_Count, false, false);
		}
		// The roll bar as CList draws it, its slider at the first row in view.
		CList.drawRollBar(g, m_rollImg, m_roll, m_top, (size + m_cols - 1) / m_cols - m_rows);
		if(m_object != null && m_intro != null)
		{
			CItem item = (CItem)m_object;
			String s = item.m_Name + "\\n" + Instance.m_instance.m_GameApp.IconViewOperIntro(item, item.m_Info);
			CTool.drawString(g, s, m_intro[0], m_intro[1], m_intro[2], m_intro[3], null);
		}
	}

	/**
	 * A tap on a cell selects it, or chooses it (16) when already selected; the roll bar acts as
	 * in CList.
	 */
	public void pointerPressed(int x, int y)
	{
		if(CList.pressRollBar(x, y, m_roll, m_rollImg.m_ClipHeight))
			return;
		if(m_items != null && CTool.isInRect(x, y, m_list))
		{
			int i = (m_top + (y - m_list[1]) / Info.ICON2_HEIGHT) * m_cols + (x - m_list[0]) / Info.ICON2_WIDTH;
			if(i == m_sel)
				CInput.SetKey(16);
			else if(i < m_items.size() && (x - m_list[0]) / Info.ICON2_WIDTH < m_cols)
				select(i);
		}
	}

	public void release()
	{
		m_items = null;
		m_object = null;
		m_icon.Release();
		m_rollImg.Release();
	}
}
