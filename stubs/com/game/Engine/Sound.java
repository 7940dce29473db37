// Stand-in for the phone game engine's sound player (the engine cannot be had): it keeps what it is
// asked and plays nothing.
package com.game.Engine;

public class Sound
{
	/** The music asked for last, -1 when stopped. */
	public int m_index = -1;
	public int m_loop;
	private boolean m_mute;

	public void play(int index, int loop)
	{
		m_index = index;
		m_loop = loop;
	}

	public void stopSound()
	{
		m_index = -1;
	}

	public void stopSoundAndReset()
	{
		m_index = -1;
		m_loop = 0;
	}

	public void setMute(boolean mute)
	{
		m_mute = mute;
	}

	public boolean getMute()
	{
		return m_mute;
	}
}
