package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Animacje rolek, zdobytych punktow i ekranu pomocy
public class Animator implements KeyHandler
{
	
	// Czas animacji kolumny
	private int[] counters; // numer ramki
	
	// 1 - przewijanie rolek
	// 2 - animacja zdobytych punktow
	// 3 - ekran pomocy
	// 4 - koniec gry
	private int state;
	private WheelView[] items;
	
	// Numer aktualnej klatki animacji
	private int tick;
	private int score;
	
	// Referuje do okna
	private CasinoCanvas canvas;
	
	// Referuje do glownego komponentu ekranu gry
	private GameEngine view;
	
	// Plansza do gry, zawiera rolki
	private ReelManager gameBoard;
	
	// Zadanie timera
	private ActionTask scheduledTask; 
	
	// Wariant animacji punktow, zmieniany po kazdej wygranej
	private int variant;
	
	// Flagi okreslajace, ktore rolki migocza
	private boolean[] activeFlags;
	
	// Zadanie przerwania animacji punktow
	private boolean finishRequested;
	
	// FIRE nacisniety na ekranie pomocy
	private boolean confirmPressed;
	
	// Migajacy tekst pomocy jest widoczny
	private boolean helpVisible;
	
	// Dlugosc animacji w klatkach
	private int duration;
	
	// Konstruktor
	public Animator(CasinoCanvas aCanvas,GameEngine aView)
	{
		// Referencje do elementow
		canvas = aCanvas;
		view = aView;
		
		counters = new int[3];
	}
	
	// Start przewijania rolek
	public void start(ReelManager aControl,int[] spinTimes)
	{
		// Reset timera
		tick = 0;
		
		// Pobierz nowe rolki
		gameBoard = aControl;
		items = gameBoard.getReels();
		
		// Inicjuj licznik i maksymalny czas animacji
		for (int i = 0; i < 3; i++)
			counters[i] = spinTimes[i] / 100;
		duration = maxOf(counters);
		// Frames run every 100 ms, so each count is the reel's spin time in tenths of a second;
		// for times 1000, 1500 and 2000 the counts are 10, 15 and 20 and the spin lasts 20 frames.
		scheduleState(1,100,0);
	}
	
	// Przewijanie wszystkich rolek
	public void advanceCountdown()
	{
		if (tick < duration)
		{
			for (int i = 0; i < 3; i++)
			{
				// Przesuwaj rolke
				if (counters[i] > 0)
				{
					items[i].advance();
					counters[i]--;
				}
				
				// Zatrzymaj te rolke
				else if (counters[i] == 0)
				{
					items[i].stopSpin();
					// Setting -1 makes sure stopSpin runs only once for each reel.
					counters[i] = -1;
				}
			}
			
			view.draw();
		}
		
		// Wszystkie rolki zatrzymane
		else
		{
			scheduledTask.cancel();
			scheduledTask = null;
			
			gameBoard.onReelsStopped();
		}

		// Inkrementacja czasu rolki
		tick++;
	}

	// Uruchom animacje zdobytych punktow
	public void startWin(ReelManager aControl,int prize,boolean[] winMarks)
	{
		tick = 0;
		finishRequested = false;
		score = prize;
		gameBoard = aControl;
		
		// Zapisz migajace rolki
		this.activeFlags = winMarks;
		items = gameBoard.getReels();
		
		// Inicjuj licznik i czas trwania animacji
		duration = 17 + (prize - 1);
		tick = 0;
		
		scheduleState(2,100,0);
	}
	
	// Kolejna klatka animacji punktow
	public void advance()
	{
		
		// Animacja przerwana, dodaj od razu pozostale punkty
		if (finishRequested)
		{
			// Skipping adds all points not yet moved at once, so the total stays the same.
			scheduledTask.cancel();
			scheduledTask = null;
			gameBoard.finishSpin();
			view.addPoints(score);
			
			// The variant picks the row of frame sprite offsets for the next win.
			if (variant == 0)
				variant = 1;
			else
				variant = 0;
			
			score = 0;
			state = 0;
			view.draw();
			return;
		}
		
		if (tick < duration)
		{
			
			// Migaj wybranymi rolkami
			for (int i = 0; i < 3; i++)
			{
				if (activeFlags[i])
					items[i].toggleHighlight();
			}
			
			// Po 17 klatkach przenos punkty po jednym
			if (tick >= 17)
			{
				score--;
				view.addPoints(1);
			}
		}
		
		// Koniec animacji
		else if (scheduledTask != null)
		{
			scheduledTask.cancel();
			scheduledTask = null;
			
			gameBoard.finishSpin();
			state = 0;
			view.addPoints(score);
			score = 0;
			
			if (variant == 0)
				variant = 1;
			else
				variant = 0;
		}

		tick++;
		view.draw();
	}
	
	// Uruchom animacje
	public void scheduleState(int newState,int aPeriod,int delay)
	{
		// Cancelling the old task keeps a single timer driving the animator.
		if (scheduledTask != null)
			scheduledTask.cancel();
		
		state = newState;
		scheduledTask = new ActionTask(this,newState);
		Platform.timer.schedule(scheduledTask,delay,aPeriod);
	}
	
	// Uruchom ekran pomocy
	public void startConfirm()
	{
		confirmPressed = false;
		scheduleState(3,500,0);
	}
	
	// Uruchom ekran konca gry
	public void showGameOver()
	{
		// Wylacz animacje
		if (scheduledTask != null)
		{
			scheduledTask.cancel();
			scheduledTask = null;
		}
		
		state = 4;
		view.redraw();
	}
	
	// Migaj tekstem pomocy lub zakoncz ekran pomocy
	public void onBlinkTick()
	{
		if (!confirmPressed)
		{
			helpVisible = !helpVisible;
			view.redraw();
		}
		
		else
		{
			scheduledTask.cancel();
			scheduledTask = null;
			view.restart();
		}
	}
	
	// Rysuj liczbe punktow oraz fragment okna
	public void render(Graphics g)
	{
		int counter,temp;
		
		// Animacja zdobytych punktow
		if (state == 2)
		{
			
			// Pierwsze 7 klatek
			if (tick < 7)
			{
				
				// Rysuj fragment okna
				int x = Layout.winFrameOrigin[0];
				int y = Layout.winFrameOrigin[1];
				int imageX = x - Layout.frameSpriteOffsets[variant][tick][0];
				int imageY = y - Layout.frameSpriteOffsets[variant	][tick][1];
				g.setClip(x,y,Layout.winFrameSize[0],Layout.winFrameSize[1]);
				g.drawImage(ImageCache.animation,imageX,imageY,Graphics.TOP | Graphics.LEFT);
			}
			
			// Rysuj liczby punktow
			else if (tick >= 7)
			{
				
				// Cala plansza
				g.setClip(0,0,176,220);
				temp = score;
				counter = 0;
				
				// Policz cyfry
				while (temp > 0)
				{
					counter++;
					temp /= 10;
				}
				
				// This centres the digits, then moves x to the last digit; 3 digits 10 wide give
				// 73 + 20 = 93. A score of 0 has no digits, so x is half a digit left of centre.
				int x = (176 - (counter * Layout.digitSize[0])) / 2;
				x += (counter - 1) * Layout.digitSize[0];
				int y = 114;
				view.drawNumber(g,x,y,score);
			}
		}
		
		// Pomoc
		else if (state == 3)
		{
			// Przygotuj do wyrysowania
			g.setClip(0,0,176,220);
			g.drawImage(ImageCache.background,0,0,Graphics.TOP | Graphics.LEFT);
			
			if (helpVisible)
			{
				g.setFont(Layout.defaultFont);
				g.setColor(16777215);
				g.drawString(Platform.textLines[15],88,109,Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
	
	// Nacisniecie fire
	public void onKeyPressed(int keyCode)
	{
		int action = canvas.getGameAction(keyCode);
		
		if (action == Canvas.FIRE)
		{
			
			// Skipping is allowed only after the frame animation, once the points show.
			if (state == 2 && tick > 7)
				finishRequested = true;
			else if (state == 3)
				confirmPressed = true;
			else if (state == 4)
				view.finish();
		}
	}

	// Powtorzenie naciskanie przycisku
	public void onKeyRepeated(int keyCode)
	{
		
	}

	// Przerwij animacje punktow
	public void requestFinish()
	{
		finishRequested = true;
	}

	// Wyszukaj max. tablicy
	public int maxOf(int[] set)
	{
		// Only the first three entries are read; if all are negative, the result is 0.
		int value = 0;
		
		for (int i = 0; i < 3; i++)
		{
			if (value < set[i])
			{
				value = set[i];
			}
		}
		
		return value;
	}

	// Zdobyte punkty
	public int getScore()
	{
		return score;
	}

	// Aktualny stan
	public int getState()
	{
		return state;
	}
}
