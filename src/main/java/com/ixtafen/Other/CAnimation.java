package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

/** Frame animation: sequences of frames with collide boxes and reference points. */
public class CAnimation
{
	public String m_AnimeName;
	public boolean m_Visible;
	public boolean m_IsStop;
	public short m_CurrentAction;
	public short m_CurrentFrame;
	public short m_X;
	public short m_Y;

	public CAnimation()
	{
	}

	public void CreateAnime(String name)
	{
	}

	public void Release()
	{
	}

	public boolean SetAnimation(int sequence)
	{
		return false;
	}

	public void setLoop(int loops)
	{
	}

	public void ReSet()
	{
	}

	public void Update(boolean b)
	{
	}

	public void Render(Graphics g, int x, int y)
	{
	}

	public void drawFrame(Graphics g, int frame, int x, int y)
	{
	}

	public void setCurrentFrame(int frame)
	{
	}

	public int getSequenceFrame()
	{
		return 0;
	}

	public int getSequenceFrame(int sequence, int i)
	{
		return 0;
	}

	public int getSequenceLength(int sequence)
	{
		return 0;
	}

	public int getFrameDelay(int sequence, int frame)
	{
		return 0;
	}

	public int getFrameHeight(int frame)
	{
		return 0;
	}

	public int getFrameRefrencePointType(int frame, int point)
	{
		return 0;
	}

	public int getCurrentFrameRefrencePointCount()
	{
		return 0;
	}

	public short getFrameRefrencePointX(int point)
	{
		return 0;
	}

	public short getFrameRefrencePointY(int point)
	{
		return 0;
	}

	public int getFrameRefrencePointX(int frame, int point)
	{
		return 0;
	}

	public int getFrameRefrencePointY(int frame, int point)
	{
		return 0;
	}

	public int getFrameCollisionCount(int frame)
	{
		return 0;
	}

	public int getCollidesType(int frame, int box)
	{
		return 0;
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor)
	{
	}
}
