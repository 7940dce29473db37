// Stand-in for the phone game engine's UI base class (the engine cannot be had): the callbacks the
// engine makes on a game screen, all empty unless a screen overrides them.
package com.game.Engine;

public class Framework
{
	/** Set by Manager.addUI. */
	public Manager m_Manager;

	public void paint(Graphics g) {}
	public void CreateResource() {}
	public void ReleaseResource() {}
	public void Process() {}
	public void pointerPressed(int x, int y) {}
	public void keyPressed(int keyCode) {}
	public void keyReleased(int keyCode) {}
	/** action 0 press, 1 release, 2 drag. */
	public void multiTouch(int action, int x, int y, int id) {}
	public void onActive(boolean active) {}
	/** Draws the loading screen while Manager.showLoading(true) holds; false falls back to paint. */
	public boolean loading(Graphics g) { return false; }
}
