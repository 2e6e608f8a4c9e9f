/*
 * Builds a hit for the statistics counter and sends it as an HTTP POST, keeping visit counters
 * between runs in a local cookie line. send() calls readCookie to load the stored line, then
 * writeCookie to update visitor ids, daily and monthly counters and the stored line, and to build
 * the full query into the url field. A background lanceUrl task then posts that URL. On failure
 * the task queues the timestamped URL in a local stock capped at limiteStock; on success sendStock
 * resends one queued entry, whose own success drains the next. Setters must be called before send,
 * because the URL is built from the fields at that moment.
 */
package com.example.wysistat;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import fr.fentefen.lefigarov3.communication.ServerRedirect;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Classe gerant l'envoi des statistiques.
 */
public class Wysistat 
{
	/**
	 * Account code, used both as a path segment of baseUrl and as the nom parameter.
	 */
	String compte;
	String page 		  = "0";
	String roi			= "0";
	String compteurSpecial = "0";
	String profil		   = "0";
	String paraCompte		= "0";
	String urlDuSite = "http://www.mobile-wysistat.com";
	
	/**
	 * Cookie state loaded by readCookie and rewritten by writeCookie; dateCookie holds the last
	 * hit time in milliseconds and dateVUCookie the start of the current month period.
	 */
	String dateCookie = "";
	String dateVUCookie = "";
	String idCookie = "";
	String id_intCookie = "";
	int compteur_jour = 0;
	int compteur_mois = 0;
	int ojd_version = 2;
	int cookie = 1;//1 = cookies autorises OJD
	int deja_cookie = 1;// 1 = cookies autorises en wysi
	int version = 3;
	int deja_id = 0;
	int vu_diff_jour = 0;
	int vu_time_prec = 0;
	
	String baseUrl = "";
	String frame = "0";
	/**
	 * Full request URL, rebuilt by every writeCookie call and read by send.
	 */
	String url = "";
	String compteurExtranet = "0";
	int tailleWidth			= 0;
	
	/**
	 * Maximum number of failed hits kept in the stock before new failures are dropped.
	 */
	int limiteStock = 500;
	
	/**
	 * save holds queued failed hits as "millis;;;url" lines; saveCookie holds the single cookie
	 * line.
	 */
	Sauvegarde save;
	Sauvegarde saveCookie;
	
	Context context;
	
	/**
	 * Connection and socket timeouts, in milliseconds, for each POST.
	 */
	final static int TIMEOUT = 1000; 
	
	/**
	 * The account is baked into baseUrl here, so later account changes must go through setCompte.
	 */
	public Wysistat(Context context, String compte, String page)
	{
		this.compte = compte;
		this.page   = page;
		this.context = context;
		
		baseUrl = "http://dc1wrr.wysistat.com/images/" + compte + "/compteur.php";
		
		tailleWidth = getSizeScreen();
		
		save = new Sauvegarde();
		saveCookie = new Sauvegarde("cookie.txt");
		
	}
	
	/**
	 * Leaves page at its default "0".
	 */
	public Wysistat(Context context, String compte)
	{
		this.compte = compte;
		this.context = context;
		
		tailleWidth = getSizeScreen();
		
		baseUrl = "http://dc1wrr.wysistat.com/images/" + compte + "/compteur.php";
		
		save = new Sauvegarde();
		saveCookie = new Sauvegarde("cookie.txt");
		
	}
	/**
	 * Methode pour recuperer la taille de l'ecran
	 * @return taille de l'ecran si erreur renvoie 0
	 */
	private int getSizeScreen()
	{
		// Reads the system display metrics rather than the context's, and falls back to 0 on any
		// exception.
		try{
			//Donner la taille que du width
			return Resources.getSystem().getDisplayMetrics().widthPixels;
		}
		catch (Exception e)
		{
			Log.d("Wysistat", "Erreur taille écran");
			return 0;
		}
	}
	
	private void readCookie()
	{
		// Only the first stored entry is read, because the loop breaks after one pass; a
		// non-numeric counter throws to send, which then sends nothing.
		ArrayList<String> stock = saveCookie.ReadStock(context);
		for ( String cook : stock )
		{
			String[] content = cook.split(";");
			// Five-field layout puts id_int first and has no session id, so idCookie stays empty
			// and writeCookie creates one.
			if(content.length == 5)
			{
				deja_cookie  = 1;
				id_intCookie 	= content[0];
				compteur_jour 	= Integer.parseInt(content[1]);
				compteur_mois 	= Integer.parseInt(content[2]);
				dateCookie   	= content[3];
				dateVUCookie  	= content[4];
			}
			// Six-field layout matches what writeCookie writes: id;jour;mois;date;dateVU;id_int.
			if(content.length == 6)
			{
				deja_cookie  = 1;
				id_intCookie 	= content[5];
				compteur_jour 	= Integer.parseInt(content[1]);
				compteur_mois 	= Integer.parseInt(content[2]);
				dateCookie   	= content[3];
				dateVUCookie  	= content[4];
				idCookie		= content[0];
			}
			break;
		}
	}
	
	private void sendStock()
	{
		try
		{
			long now = System.currentTimeMillis();
			// Resends at most one queued hit per call.
			ArrayList<String> stock = save.ReadStock(context);
			boolean first = true;
			for ( String sto : stock )
			{
				if(!first)
				{
					break;
				}
				String[] content = sto.split(";;;");
				//Ici on envoie la donnees le plus ancien donc si il ne marche pas bah tant pis
				save.ReadAndDelete(context, sto);
				if(content.length == 2)
				{
					//J'envoie pas des données trop vieille :) (Une semaine)
					if(now - Long.parseLong(content[0]) < 86400000*7)
					{
						// The stored time is passed as timestampForce, so a failed resend is
						// queued again under its original time.
						lanceUrl lanceUrl = new lanceUrl(content[1], content[0]);
						lanceUrl.execute();
						first = false;
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.d("Wysistat", "Erreur sendStock");
			e.printStackTrace();
		}
	}
	
	public void send()
	{
		try
		{
			// Both steps must succeed before anything is sent; any exception aborts the hit.
			readCookie();
			writeCookie();
		}
		catch (Exception e)
		{
			Log.d("Wysistat", "Erreur initialisiation cookie");
			e.printStackTrace();
			return;
		}
		lanceUrl lanceUrl = new lanceUrl(url, "");
		lanceUrl.execute();
	}
	
	public void writeCookie()
	{
		//Par défaut on envoie ce qu'il y a dans le cookie
		long now = System.currentTimeMillis();
		String timeNow = String.valueOf(now);
		
		// Missing values are filled from the current time; a missing dateCookie marks a first hit.
		if(dateVUCookie == null || dateVUCookie.equalsIgnoreCase(""))
		{
			dateVUCookie = timeNow;
		}
		//Si possible sinon on crée le dateCookie
		boolean cookieExistant = true;
		if(dateCookie == null || dateCookie.equalsIgnoreCase(""))
		{
			dateCookie = timeNow;
			cookieExistant = false;
		}
		
		if(idCookie == null || idCookie.equalsIgnoreCase(""))
		{
			idCookie = Math.random() + "_" + timeNow;
		}
		
		// id_int is set once from the first id and then persists, while idCookie is renewed per
		// session.
		if(id_intCookie == null || id_intCookie.equalsIgnoreCase(""))
		{
			id_intCookie = idCookie;
		}

		//Recuperation de la date actuel
		Calendar calDateActuel = Calendar.getInstance();
		calDateActuel.setTimeInMillis(now);
		
		int moisActuel = calDateActuel.get(Calendar.MONTH);
		int jourActuel = calDateActuel.get(Calendar.DAY_OF_MONTH);
		int anneeActuel = calDateActuel.get(Calendar.YEAR);
		
		int tpsLocalS = calDateActuel.get(Calendar.SECOND);
		int tpsLocalM = calDateActuel.get(Calendar.MINUTE);
		
		// A new session id is drawn when more than 30 minutes (1800000 ms) have passed since the
		// last hit.
		long last = Long.parseLong(dateCookie);
		Calendar calDateCookie = Calendar.getInstance();
		
		//CHANGEMENT D'ID DES QU'ON PASSE PLUS DE 30 min APRES LA DERNIERE CONNEXION (Ou a defaut le dernier venu)
		if(now > last + 1800000)
		{
			idCookie = Math.random() + "_" + timeNow;
		}
		
		calDateCookie.setTimeInMillis(last);

		int moisCookie = calDateCookie.get(Calendar.MONTH);
		int jourCookie = calDateCookie.get(Calendar.DAY_OF_MONTH);
		int anneeCookie = calDateCookie.get(Calendar.YEAR);

		// In the same month, counters advance only after a 30-minute gap; within 30 minutes of an
		// existing cookie, deja_id is set to 1 and the counters stay as they are.
		if(anneeActuel == anneeCookie)
		{
			if(moisActuel == moisCookie)
			{
				if(now > last + 1800000)//Cela incremente uniquement 30 min après la dernière connection
				{
					compteur_mois++;
					if(jourActuel == jourCookie)
					{
						compteur_jour++;
					}
					else
					{
						compteur_jour = 1;
					}
				}
				else if (cookieExistant)//cookie deja present et derniere connexion il y a moins de 30 min
				{
					deja_id = 1;
				}
			}
			else
			{
				// A new month or year resets both counters to 1 and restarts the period at now.
				compteur_mois = 1;
				compteur_jour = 1;
				dateVUCookie = timeNow;
			}
		}
		else
		{
			compteur_mois = 1;
			compteur_jour = 1;
			dateVUCookie = timeNow;
		}
		// On a first hit last equals now, so no branch increments and the counters would stay 0;
		// this forces them to 1.
		if(compteur_jour == 0)
		{
			compteur_jour = 1;
		}
		if(compteur_mois == 0)
		{
			compteur_mois = 1;
		}
		
		long diff = Long.parseLong(timeNow) - Long.parseLong(dateVUCookie);

		

		// Long division truncates to whole days before rounding, e.g. 36 hours = 129600000 ms
		// gives 1.
		Long difference = Long.valueOf(Math.round((double)(diff/86400000)));
		
		int result = difference.intValue();
		
		// Clamped so that a clock set backwards never reports negative days.
		if(result < 0)
		{
			result = 0;
		}
		
		// Stores the current time as the new dateCookie, so the next hit measures its 30-minute
		// gap from this one.
		String contenu = "";
		contenu = contenu + idCookie;
		contenu = contenu + ";" + compteur_jour;
		contenu = contenu + ";" + compteur_mois;
		contenu = contenu + ";" + timeNow;
		contenu = contenu + ";" + dateVUCookie;
		contenu = contenu + ";" + id_intCookie;
		
		saveCookie.WriteCookie(context, contenu);
		
		

		
		/*Encodage des requetes pour l'url*/
		String pageEnc = page;
		String compteurSpecialEnc = compteurSpecial;
		String compteurExtranetEnc = compteurExtranet;
		String profilEnc = profil;
		String paraCompteEnc = paraCompte;
		String frameEnc = frame;
		String roiEnc = roi;
		// If encoding fails, the raw values set above are used instead.
		try
		{
			pageEnc = URLEncoder.encode(page, "UTF-8");
			compteurSpecialEnc = URLEncoder.encode(compteurSpecial, "UTF-8");
			compteurExtranetEnc = URLEncoder.encode(compteurExtranet, "UTF-8");
			profilEnc = URLEncoder.encode(profil, "UTF-8");
			paraCompteEnc = URLEncoder.encode(paraCompte, "UTF-8");
			frameEnc = URLEncoder.encode(frame, "UTF-8");
			roiEnc = URLEncoder.encode(roi, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		url = baseUrl;
		url = url + "?nom=" + compte;
		// Seconds and minutes are joined as text, e.g. 5 s and 42 min give "542".
		url = url + "&tps=" + tpsLocalS + tpsLocalM;
		url = url + "&ecran=" + tailleWidth;
		url = url + "&origine=";
		url = url + "&origine_force=";
		url = url + "&frame=" + frameEnc;
		url = url + "&ParaWysistat=" + compteurSpecialEnc;
		url = url + "&CompteurExtranet=" + compteurExtranetEnc;
		url = url + "&ParaPage=" + pageEnc;
		url = url + "&ParaProfiling=" + profilEnc;
		url = url + "&ParaCompte=" + paraCompteEnc;
		url = url + "&ParaRoi=" + roiEnc;
		/*-------- OJD -SECTION---------*/
		url = url + "&ojd_version=" + ojd_version;
		url = url + "&cookie=" + cookie;
		url = url + "&deja_cookie=" + deja_cookie;
		url = url + "&version=" + version;
		
		url = url + "&id=" + idCookie;
		url = url + "&id_int=" + id_intCookie;
		
		url = url + "&compteur_mois=" + compteur_mois;
		url = url + "&compteur_jour=" + compteur_jour;
		
		url = url + "&deja_id=" + deja_id;
		url = url + "&vu_diff_jour=" + result;
		url = url + "&vu_time_prec=" + dateVUCookie;
		
		url = url + "&page_js=" + urlDuSite;
	}
	
	/**
	 * Posts one URL off the UI thread and returns "1" on success or null on any exception, which
	 * onPostExecute treats as failure.
	 */
	private class lanceUrl extends AsyncTask<Void, Void, String>
	{
		String url = "";
		/**
		 * Empty for a fresh hit; for a resent hit it holds the queued time in milliseconds.
		 */
		String timestampForce = ""; 
		
		public lanceUrl(String url, String timestampForce)
		{
			this.url = url;
			this.timestampForce = timestampForce;
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			//La réponse du serveur
			HttpResponse reponse;
			String req = "";
	
			try
			{		
				// Any response that arrives without an exception counts as success, whatever its
				// status code.
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
				httpParameters.setParameter("http.useragent", System.getProperty("http.agent"));
				 
				//Instanciation d'un client http
				HttpClient client = new DefaultHttpClient(httpParameters);

				Log.d("Envoie de la requête",url);

		        HttpPost httppost = ServerRedirect.apply(new HttpPost(url));
		        
		        httppost.setHeader("Referer", urlDuSite);
		        
				reponse = client.execute(httppost);
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(reponse.getEntity().getContent(), "UTF-8"));
				
				StringBuilder sb = new StringBuilder();
				for(String ligne = null; (ligne = buffReader.readLine()) != null;)
				{
					sb.append(ligne);
				}

				buffReader.close();
				// Succes de l'envoi
				req = "1";
		
			}
			catch (ConnectTimeoutException e)
			{
				Log.d("Timeout Exception: ", e.toString());
				req = null;
			}
			catch (SocketTimeoutException e)
			{
				Log.d("Timeout Exception: ", e.toString());
				req = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				req = null;
			}
			return req;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			//Si le resultat est null on sauvegarde
			if(result == null)
			{
				Log.d("Wysistat : Envoie donnée", "FAIL");
				try
				{
					long now = System.currentTimeMillis();
					// A fresh failure is stamped with now, a resent one keeps its original time.
					if(!timestampForce.equalsIgnoreCase(""))
					{
						now = Long.parseLong(timestampForce);
					}
					String finalUrl = url;
					// The timestamp is added in seconds only once, e.g. 1700000000123 ms gives
					// 1700000000; re-queued URLs already contain it.
					if(!finalUrl.contains("timestamp="))
					{
						finalUrl = finalUrl + "&timestamp=" + String.valueOf(Math.round((double)(now/1000)));
					}
					
					// At 500 queued entries new failures are dropped; storage errors are ignored.
					if(save.ReadStock(context).size() < limiteStock)
					{
						save.WriteStock(context, String.valueOf(now) + ";;;" + finalUrl);
						Log.d("Wysistat : sauvegarde", String.valueOf(now) + ";;;" + finalUrl);
					}
					else
					{
						Log.d("Wysistat : sauvegarde", "Limite atteinte");
					}
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				// Each successful post triggers one more resend, so the queue drains one entry per
				// success.
				Log.d("Wysistat : Envoie donnée", "OK");
				//Et si on envoyait aussi les stock si c'est correct pour désengorger
				sendStock();		
			}
		}
	}
	public void setCompte(String compte)
	{
		// Swaps only the account segment of the path, keeping the host.
		baseUrl = baseUrl.replace("/images/" + this.compte + "/", "/images/" + compte + "/");
		this.compte = compte;
	}
	public void setCompteurExtranet(String compteurExtranet)
	{
		this.compteurExtranet= compteurExtranet;
	}
	public void setCompteurSpecial(String compteurSpecial)
	{
		this.compteurSpecial = compteurSpecial;
	}
	public void setFrame(String frame)
	{
		this.frame = frame;
	}
	public void setPage(String page)
	{
		this.page  = page;
	}
	public void setParaCompte(String paraCompte)
	{
		this.paraCompte = paraCompte;
	}
	public void setROI(String roi)
	{
		this.roi = roi;
	}
}
