// Stand-in for the phone game engine's host (the engine cannot be had). main(args) is the host
// example: a 480x320 window, the game named by args[0] (an IInstance) started with Init, the frame
// loop at the game's FPS, the keyboard mapped to the game's key codes and the mouse to touches.
package com.game.Engine;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Midlet
{
	public static Midlet instance = new Midlet();
	/** Set by exit(); the host loop then closes the window. */
	public static volatile boolean m_exit;

	public static void exit()
	{
		m_exit = true;
	}

	/** Key codes of the game: arrows, OK, left soft key, cancel, number keys 1/3/7/9. */
	static int keyCode(int vk)
	{
		switch(vk)
		{
			case KeyEvent.VK_UP: return 1;
			case KeyEvent.VK_DOWN: return 2;
			case KeyEvent.VK_LEFT: return 4;
			case KeyEvent.VK_RIGHT: return 8;
			case KeyEvent.VK_ENTER: case KeyEvent.VK_SPACE: return 16;
			case KeyEvent.VK_F1: return 32;
			case KeyEvent.VK_ESCAPE: case KeyEvent.VK_BACK_SPACE: return 64;
			case KeyEvent.VK_1: return 256;
			case KeyEvent.VK_3: return 512;
			case KeyEvent.VK_7: return 1024;
			case KeyEvent.VK_9: return 2048;
			default: return 0;
		}
	}

	public static void main(String[] args) throws Exception
	{
		final Manager manager = new Manager();
		Manager.m_midp = instance;
		final IInstance game = (IInstance)Class.forName(args[0]).newInstance();
		final ConcurrentLinkedQueue events = new ConcurrentLinkedQueue();
		final BufferedImage shown = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
		final JPanel panel = new JPanel()
		{
			protected void paintComponent(java.awt.Graphics g)
			{
				synchronized(shown)
				{
					g.drawImage(shown, 0, 0, null);
				}
			}
		};
		panel.setPreferredSize(new Dimension(480, 320));
		panel.setFocusable(true);
		panel.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				int code = keyCode(e.getKeyCode());
				if(code != 0)
					events.add(new int[]{0, code});
			}

			public void keyReleased(KeyEvent e)
			{
				int code = keyCode(e.getKeyCode());
				if(code != 0)
					events.add(new int[]{1, code});
			}
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) { events.add(new int[]{2, 0, e.getX(), e.getY()}); }
			public void mouseReleased(MouseEvent e) { events.add(new int[]{2, 1, e.getX(), e.getY()}); }
			public void mouseDragged(MouseEvent e) { events.add(new int[]{2, 2, e.getX(), e.getY()}); }
		};
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		final JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				m_exit = true;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.add(panel);
				frame.pack();
				frame.setResizable(false);
				frame.setVisible(true);
				panel.requestFocusInWindow();
			}
		});
		game.Init(manager);
		game.SysEvent(2, 0);
		while(!m_exit)
		{
			long start = System.currentTimeMillis();
			int[] ev;
			// A press, of a key or a touch, is held for at least one frame: what follows it waits
			// for the next frame.
			while((ev = (int[])events.poll()) != null)
			{
				if(ev[0] == 0)
					manager.keyPressed(ev[1]);
				else if(ev[0] == 1)
					manager.keyReleased(ev[1]);
				else
					manager.touch(ev[1], ev[2], ev[3]);
				if(ev[0] == 0 || ev[0] == 2 && ev[1] == 0)
					break;
			}
			manager.frame();
			synchronized(shown)
			{
				shown.getGraphics().drawImage(manager.getScreen(), 0, 0, null);
			}
			panel.repaint();
			long wait = 1000 / manager.getFPS() - (System.currentTimeMillis() - start);
			if(wait > 0)
				Thread.sleep(wait);
		}
		game.SysEvent(3, 0);
		game.Release(manager);
		frame.dispose();
		System.exit(0);
	}
}
