package com.ixtafen.Other;

import com.game.Engine.Graphics;

/**
 * Animation shown by a script (command 126) at the screen centre: a sequence played count times
 * (-1 forever). With hold it holds the script (m_waitcount) until it is done or ended.
 */
public class CCenterSprite
{
	public int m_id;
	private CGameApp m_app;
	private CAnimation m_anime;
	private boolean m_hold;

	public CCenterSprite(Instance inst)
	{
		m_app = inst.m_GameApp;
	}

	public void create(int id, String anime, int sequence, int count, boolean hold)
	{
		m_id = id;
		m_anime = new CAnimation();
		m_anime.CreateAnime(anime);
		m_anime.SetAnimation(sequence);
		m_anime.setLoop(count);
		m_hold = hold;
		if(hold)
			m_app.m_waitcount++;
	}

	/**
	 * 1 once the animation has played its count, else 0.
	 */
	public int updata()
	{
		m_anime.Update(true);
		return m_anime.m_IsStop ? 1 : 0;
	}

	public void paint(Graphics g)
	{
		m_anime.Render(g, Info.UI_X, Info.UI_Y);
	}

	/**
	 * Lets go of the script.
	 */
	public void end()
	{
		if(m_hold)
			m_app.m_waitcount--;
		m_hold = false;
	}

	public void Release()
	{
		end();
		m_anime.Release();
		m_anime = null;
	}
}
