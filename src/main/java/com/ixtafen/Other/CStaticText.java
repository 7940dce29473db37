/*
 * Shows a block of text clipped to the m_pos rectangle, with a roll bar drawn in the m_rollpos
 * rectangle. setText counts the wrapped rows and how far the text can scroll. update turns held
 * keys 1 and 2 into one-row scroll steps and keys 16, 32 or 64 into IDOK or IDCANCEL. Each scroll
 * step calls callRoll to move the slider that paint draws. pointerPressed feeds taps on the two
 * arrow areas back in as keys 1 and 2, so taps take the same update path as keys.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;

/**
 * Scrollable text box with a roll bar; m_scrollRow is the number of rows scrolled past the top.
 */
public class CStaticText {
    private short  m_frow;
    private short  m_rowEx;
    private short  m_scrollRow;
    private short  m_MaxRow;
    private short  m_slideY = 10;
    private byte   m_ud;

    private short[] m_pos;
    /**
     * Roll bar rectangle as x, y, width, height; the constructor overwrites the width entry with
     * Info.ROLL_WIDTH, in the caller's own array.
     */
    private short[] m_rollpos;
    private CBaseImage m_rollImg;	
    private String  m_text;

    public final static int IDNOTE = 0;
		public final static int IDOK = 1;
		public final static int IDCANCEL = 2;
		public final static int DELAY = 3;

    public CStaticText(final short[] pos,final short[] roll)
    {
        m_pos = pos;
        m_rollpos = roll;
        //load
        m_rollpos[2] = Info.ROLL_WIDTH;
        m_rollImg = new CBaseImage("system/13",-4,-1);
        // Rows that fit in the box, e.g. height 100 with CHAR_HEIGHT 20 gives 5.
        m_MaxRow = (short)(m_pos[3]/Info.CHAR_HEIGHT);
    }
    public void reset()
    {
        m_text = null;
        m_frow = 0;
        m_scrollRow = 0;
        m_rowEx = 0;
    }
    public void release()
    {
        m_rollImg.Release();
        m_rollImg = null;
    }
    public void setText(final String input)
    {
        reset();
        m_text = input;
        // Number of wrapped rows plus one.
        m_frow = (short)(CTool.calculateWidth(input,m_pos[2]).size()+1);
        // Rows past the visible ones, at least 1 so m_scrollRow stays 0 when the text fits.
        m_rowEx = (short)(m_frow-m_MaxRow);
        if(m_rowEx < 1)
        {
        	m_rowEx = 1;
        }
        callRoll();
    }
    public void paint(Graphics g)
    {
    	g.setClip(m_pos[0],m_pos[1],m_pos[2],m_pos[3]);
    	// Text starts above the box by the scrolled rows and the height grows by the same amount,
    	// so the rows now in view fall inside the clip and the rows above are hidden.
    	CTool.drawString(g, m_text, m_pos[0]+1,m_pos[1]-m_scrollRow*Info.CHAR_HEIGHT,m_pos[2],m_pos[3]+m_scrollRow*Info.CHAR_HEIGHT,null);
    	//roll bar
    	g.setClip(m_rollpos[0],m_rollpos[1]+10,m_rollpos[2],m_rollpos[3]-20);
    	m_rollImg.DrawTiled(g,m_rollpos[0],m_rollpos[1]+10,m_rollpos[2],m_rollpos[3]-20,0);
    	g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
    	m_rollImg.DrawSprite(g,m_rollpos[0],m_rollpos[1],1);
    	m_rollImg.DrawSprite(g,m_rollpos[0],m_rollpos[1]+m_rollpos[3]-m_rollImg.m_ClipHeight,2);
    	m_rollImg.DrawSprite(g,m_rollpos[0],m_slideY+m_rollpos[1],3);
    	g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
    }
    public void callRoll()
    {
        m_slideY = 0;
        // After setText, m_rowEx is at least 1 and m_scrollRow stays at or below m_rowEx-1, so the
        // else branch runs only with m_rowEx of 2 or more and never divides by 0. Example: height
        // 100, clip 10, m_rowEx 5, m_scrollRow 2 gives 70/4*2+10 = 44.
        if(m_scrollRow==(m_rowEx-1))
            m_slideY= (short)(m_slideY+m_rollpos[3]-10-m_rollImg.m_ClipHeight);
        else
            m_slideY = (short)(m_slideY+(m_rollpos[3]-(m_rollImg.m_ClipHeight+20))/(m_frow>=m_MaxRow?m_rowEx-1:0)*m_scrollRow+10);
    }
    public int update()
    {
		int state = 0;
		switch(CInput.getKeyState())
		{
		case 1:
			// m_ud counts 0, 1, 2 while the key is held, and a step happens only when it reaches
			// 1, so a held key scrolls one row every three updates; any other key state resets
			// m_ud to 0 below, so a fresh press steps at once.
			m_ud++;
			m_ud%=DELAY;
			if(m_ud==1)
			{
				if(m_rowEx>0&&m_scrollRow>0)
					m_scrollRow--;
				callRoll();
			}
			return 0;
		case 2:
			m_ud++;
			m_ud%=DELAY;
			if(m_ud==1)
			{
				if(m_rowEx>0&&m_scrollRow<(m_rowEx-1))
					m_scrollRow++;
				callRoll();
			}
			return 0;
		case 16:																							
		case 32:
			CInput.Clear();
			state = IDOK;
			break;
		case 64:
			CInput.Clear();
			state = IDCANCEL;
			break;
		default:
			break;
		}
		m_ud = 0;
		return state;
    }	
    public void pointerPressed(int x,int y)
    {
    	// The ROLL_WIDTH by ROLL_HEIGHT area at the top of the bar acts as key 1, and the same
    	// size area at its bottom acts as key 2.
    	if(CTool.isInRect(x,y,m_rollpos[0],m_rollpos[1],Info.ROLL_WIDTH,Info.ROLL_HEIGHT))
			CInput.SetKey(1);
		else if(CTool.isInRect(x,y,m_rollpos[0],m_rollpos[1]+m_rollpos[3]-Info.ROLL_HEIGHT,Info.ROLL_WIDTH,Info.ROLL_HEIGHT))
			CInput.SetKey(2);
    }

}
