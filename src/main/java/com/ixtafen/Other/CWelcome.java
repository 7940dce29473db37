/*
 * Shows up to four logo images in turn, one per 30 Process calls, then makes the game app the
 * active UI. CreateResource must run first because it loads the images and resets the index and
 * frame counter.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CWelcome extends CMyFrameWork 
{
 
	public int m_nCurrentFrame;
	public byte m_CurrendLogoIndex;
	public byte m_LogoCount;
	private Image [] m_LogoImg;
	
	public void paint(Graphics g)
 {
	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	// The first logo gets a different background colour from the others.
	g.setColor(this.m_CurrendLogoIndex == 0 ? 0x263A :0x00FFFFFF);
	g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	if ( m_CurrendLogoIndex<m_LogoCount )
	{
		g.drawImage(m_LogoImg[m_CurrendLogoIndex], UI_X, UI_Y, 9);
	}
	
 }
	
	
 public void Process()
 {
	// With no logos loaded, the index passes the count on the very first call, so the UI switches
	// at once.
	if (++m_nCurrentFrame >= 30 || m_LogoCount == 0  )
	{
		m_CurrendLogoIndex++;
		m_nCurrentFrame = 0;
		if( m_CurrendLogoIndex >= m_LogoCount)
			m_Manager.changeActiveUI(Instance.m_instance.m_GameApp);
	}
	
 }
 
 
 public void CreateResource()
 {
	 m_CurrendLogoIndex = 0;
	 m_nCurrentFrame = 0;
	 m_LogoImg = new Image[4];
	 for (int i=0;i<4;++i)
	 {
		try {
			
			// Loaded images are packed from slot 0, and a file that fails to load is skipped; if
			// logo2 fails, logo3 lands in slot 1.
			m_LogoImg[m_LogoCount] = Image.createImage("/logo" + (i +1) + ".png");
			if (m_LogoImg[m_LogoCount] != null)
			{
				++m_LogoCount;
			}
			
		} catch (Exception e) {
		}
	 }
	
 }
 
 
 public void ReleaseResource()
 {
	 m_LogoImg=null;
	
 }
 	
}
