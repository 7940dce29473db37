// Stand-in for the phone game engine's manager (the engine cannot be had): it holds the screens,
// runs one frame at a time (Process, then paint or the loading screen), hands keys and touches to
// the active screen and keeps the screen settings.
package com.game.Engine;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class Manager
{
	/** Default font height and the width of a Chinese character, in pixels. */
	public static int deffonth = 20;
	public static int deffontw = 20;
	public static Midlet m_midp;
	/** The code of the key the host reports held: set at a press, 0 at the release. */
	public static int m_keyState;

	public Sound m_sound = new Sound();

	private final Vector m_UIs = new Vector();
	private Framework m_active;
	private boolean m_showLoading;
	private int m_fps = 24;
	private int m_width = 480, m_height = 320;
	private BufferedImage m_screen = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);

	public void InitEngine(EngineParams p) {}

	public void setSingleBufferOn(int w, int h)
	{
		m_width = w;
		m_height = h;
		m_screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}

	public void setDefaultFontSize(int size)
	{
		deffonth = size;
		deffontw = size;
	}

	public void setFPS(int fps)
	{
		m_fps = fps;
	}

	public int getFPS()
	{
		return m_fps;
	}

	/** The host window shows the logical screen unscaled. */
	public int getPhysicalResolutionWidth()
	{
		return m_width;
	}

	public int getPhysicalResolutionHeight()
	{
		return m_height;
	}

	public void setViewPortSize(int w, int h, boolean b) {}
	public void setViewPortPos(int x, int y) {}
	public void setScaleSize(float sx, float sy) {}
	public void OptimizerBitmap(boolean on) {}

	public void addUI(Framework ui)
	{
		ui.m_Manager = this;
		m_UIs.addElement(ui);
	}

	public void RemoveUI(Framework ui)
	{
		m_UIs.removeElement(ui);
		if(m_active == ui)
			m_active = null;
	}

	/** Releases the screen it leaves and creates the one it enters. */
	public void changeActiveUI(Framework ui)
	{
		if(m_active != null)
			m_active.ReleaseResource();
		m_active = ui;
		if(ui != null)
			ui.CreateResource();
	}

	public Framework getActiveUI()
	{
		return m_active;
	}

	public void resetAll()
	{
		m_showLoading = false;
		m_keyState = 0;
	}

	public void showLoading(boolean show)
	{
		m_showLoading = show;
	}

	/** One frame: the active screen's Process, then its drawing onto the screen image. */
	public void frame()
	{
		Framework ui = m_active;
		if(ui == null)
			return;
		ui.Process();
		ui = m_active;
		if(ui == null)
			return;
		Graphics2D g2 = m_screen.createGraphics();
		Graphics g = new Graphics(g2);
		g.setClip(0, 0, m_width, m_height);
		if(!(m_showLoading && ui.loading(g)))
			ui.paint(g);
		g2.dispose();
	}

	public BufferedImage getScreen()
	{
		return m_screen;
	}

	public void keyPressed(int code)
	{
		m_keyState = code;
		if(m_active != null)
			m_active.keyPressed(code);
	}

	public void keyReleased(int code)
	{
		m_keyState = 0;
		if(m_active != null)
			m_active.keyReleased(code);
	}

	/** action 0 press, 1 release, 2 drag. */
	public void touch(int action, int x, int y)
	{
		if(m_active != null)
			m_active.multiTouch(action, x, y, 0);
	}
}
