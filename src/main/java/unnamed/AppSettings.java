package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Sends the score table to the web server and reads the reply.
public class AppSettings implements Runnable
{
	private CasinoCanvas owner;
	private String requestBody; 
	
	// Data sent to WWW.
	public static String uploadUrl;
	public static final String[] paramKeys = {"v=","srl=","m=","gn=",
		"gv=","ng=","usr=","pwd=","lang=","n","l","d","s","key=","pos=",
		"infLogin=","infHelp=","infMore="};
	public static String platform;
	public static final int[] checksumTable = {8,9,0,1,2,3,4,5,6,7};
	public static int responseCode;
	
	// Wysylanie danych przebiega w tle.
	private Thread worker;
	
	// Odbierane dane z WWW
	private String response;
	public String position;
	public String serial;
	public String loginInfo;
	public String helpInfo;
	public HttpConnection connection = null;
	public DataOutputStream requestStream;
	public ByteArrayOutputStream byteBuffer;
	public DataOutputStream dataStream;
	public boolean cancelled;
	
	// Konstruktor
	public AppSettings(CasinoCanvas aParent)
	{
		owner = aParent;
	}
	
	// Wykonanie sie watku
	public void run()
	{
		OutputStream os = null;
		cancelled = false;
		
		// Wyslanie danych
		try
		{
			connection = (HttpConnection)Connector.open(uploadUrl);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/plain");
			connection.setRequestProperty("User-Agent", platform);
			connection.setRequestProperty("Content-Language",Platform.textLines[49]);
			os = connection.openOutputStream();
			requestStream = new DataOutputStream(os);
			requestStream.writeUTF(requestBody);
			requestStream.close();
			requestStream = null;
		}
		catch(Exception e)
		{
			if(cancelled)
			{
				owner.highScoreScreen.setResult(2);
				return;
			}
			else
			{
				try
				{ if(os != null) os.close(); }
				catch(Exception f) { }
				if(cancelled)
				{
					owner.highScoreScreen.setResult(2);
					return;
				}
				else
				{
					// Blad wysylania
					owner.highScoreScreen.setResult(-1);
					return;
				}
			}
		}
		
		if(cancelled)
		{
			owner.highScoreScreen.setResult(2);
			return;
		}
		
		// Pobiera wynik z WWW
		try
		{
			// Do odebrania wartosci
			InputStream in = connection.openInputStream();
			responseCode = connection.getResponseCode();
			
			// Do odebrania danych ze strony WWW
			StringBuffer webPage = new StringBuffer();
			int data = 0;
			long bytesRead = 0;
			
			// Odbierz wynik.
			long len = connection.getLength();
			if (len != -1)
			{
				for (int i = 0; i < len; i++)
					if ((data = in.read()) != -1)
						webPage.append((char) data);
			}
			
			// Dlugosc nieznana, czytaj do konca strumienia
			else
			{
				while ((data = in.read()) != -1)
				{
					bytesRead += in.available();
					webPage.append((char) data);
				}
			}
			
			// Konwersja tekstu UTF-8
			response = new String( (webPage.toString()).getBytes()
				,"UTF-8");
			
			// Zamknij polaczenia
			in.close( );
			
			// Wysyl, odbior danych i polaczenie ok
			if(responseCode == 200)
			{
				// Znajdz pozycje i numer seryjny
				position = extractValue("pos=");
				serial = extractValue("srl=");
				loginInfo = extractValue("infLogin=");
				helpInfo = extractValue("infHelp=");
			}
		}
		
		// Blad odbioru danych lub odbior anulowany
		catch(Exception g)
		{
			
			// Pobieranie anulowane
			if(cancelled)
			{
				owner.highScoreScreen.setResult(2);
				return;
			}
			else
			{
				// Blad
				owner.highScoreScreen.setResult(-1);
				return;
			}
		}
		
		owner.highScoreScreen.setResult(0);
	}
	
	// Utworzenie i uruchomienie watku wysylajacego dane, lacznosc reczna
	public void submit(Vector allScores,String userName,
			String password,String languageTag)
	{
		// Lacznosc reczna
		requestBody = buildBody(allScores,userName,password,languageTag);
		
		// Uruchom watek
		worker = new Thread(this);
		worker.start();
	}
	
	// Cancel the request and close everything
	public void cancelRequest()
	{
		cancelled = true;
		
		try
		{
			if (connection != null)
			{
				connection.close();
				connection = null;
				
				if (requestStream != null)
				{
					requestStream.close();
					requestStream = null;
				}
				
				if (dataStream != null)
				{
					dataStream.close();
					dataStream = null;
				}
				
				if (byteBuffer != null)
				{
					byteBuffer.close();
					byteBuffer = null;
				}
			}
		}
		catch (Exception e) { }
	}
	
	// Extract single value from the response
	private String extractValue(String key)
	{
		int seekFrom = response.indexOf(key);
		int seekTo = response.indexOf('\f',seekFrom);
		
		if (seekFrom == -1)
			return null;
		
		if (seekTo == -1)
			seekTo = response.length();

		return response.substring(seekFrom + key.length(),seekTo);
	}
	
	// Zbuduj tresc zadania
	private String buildBody(Vector sourceScores,String userName,
			String password,String languageTag)
	{
		StringBuffer str = new StringBuffer();
		int reachedIndex = 0;
		
		for (int i = 0; i < sourceScores.size(); i++)
		{
			if (((Score) sourceScores.elementAt(i)).points > 0)
				reachedIndex++;
			else
				break;
		}

		// Content
		// v=,srl=,m=,gn=,gv=,ng=,usr=,pwd=,lang=,n,l,d,s,key=,pos=
		str.append(paramKeys[0]); // "v="
		str.append(11);
		str.append('\f');
		
		if (serial != null)
		{
			str.append(paramKeys[1]); // "srl="
			str.append(serial);
		}
		else
			str.append("srl=\0");
		
		str.append('\f');
		str.append(paramKeys[2]); // "m="
		str.append(Platform.phoneModel);
		str.append('\f');
		str.append(paramKeys[3]); // "gn="
		str.append(Platform.gameName);
		str.append('\f');
		str.append(paramKeys[4]); // "gv="
		str.append(Platform.gameVersion);
		str.append('\f');
		str.append(paramKeys[5]); // "ng="
		str.append(reachedIndex);
		str.append('\f');
		str.append(paramKeys[6]); // "usr="
		str.append(userName);
		str.append('\f');
		str.append(paramKeys[7]); // "pwd="
		str.append(password);
		str.append('\f');
		str.append(paramKeys[8]); // "lang="
		str.append(Platform.textLines[49]);
		str.append('\f');

		// Scores
		for (int i = 0; i < reachedIndex; i++)
		{
			Score record = (Score)
					sourceScores.elementAt(i);
			
			str.append(paramKeys[9]); // "n"
			str.append(i);
			str.append("=");
			String data = record.name;
			
			if(data.length() == 0)
				data = "   ";
			
			// Zapisz tekst
			str.append(data);
			str.append('\f');
			str.append(paramKeys[11]); // "d"
			str.append(i);
			str.append("=");
			
			if((record.rank) != -1)
				str.append(record.rank);
			else
				str.append("-99");
			
			str.append('\f'); 
			str.append(paramKeys[10]); // "l"
			str.append(i);
			str.append("=");
			
			if((record.level) != -1)
				str.append(record.level);
			else
				str.append(0);
			
			str.append('\f');
			str.append(paramKeys[12]); // "s"
			str.append(i);
			str.append("=");
			str.append(record.points);
			str.append('\f');
		}
		
		String checksum = checksum(str.toString(),'\u000b');
		str.append(paramKeys[13]); // "key="
		str.append(checksum);
		str.append('\f');
		
		return str.toString();
	}

	// Suma kontrolna tresci zadania
	public String checksum(String data,int annotation)
	{
		int sum = 0;
		char[] chars = data.toCharArray();
		
		for(int i = 0; i < chars.length;i++)
			sum += chars[i];

		chars = Integer.toString(sum).toCharArray();
		StringBuffer b = new StringBuffer();
		
		int summation = 0;
		for(int i = 0; i < chars.length;i++)
		{
			b.append(checksumTable[(chars[i] - '0')]);
			summation += (checksumTable[(chars[i] - '0')]);
			b.append(chars[i]);
			summation += (chars[i] - '0');
		}

		b.insert(0,summation);			// Suma kontrolna
		if(summation < 100)
			b.insert(0,'0');
		
		if(annotation == '\f')		// Adnotacja
		{
			if(summation % 2 == 0)
				b.insert(0,'1');	// Tak
			else
				b.insert(0,'0');	// Nie
		}

		return b.toString();
	}
}
