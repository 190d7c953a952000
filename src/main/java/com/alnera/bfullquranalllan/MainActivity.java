/*
 * Shows the verses of one surah as a list of Arabic text, transliteration and a chosen
 * translation, plays that surah's audio, and moves the highlight as playback passes each verse.
 * onCreate reads the "surah" and "raw" extras, dataCollect builds all_data and the per-row audio
 * offsets in surah_audio_line_num, and showData_listView binds them through imageAdapter page 2.
 * The syncTick runnable reposts itself every second while playing, comparing the player position
 * with those offsets and advancing currentRow. Buttons pause or resume, restart from the first
 * verse, jump to a typed verse number, or open a dialog listing translations through imageAdapter
 * page 3.
 */
package com.alnera.bfullquranalllan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alnera.XmlParser.XMLParser;
import com.alnera.XmlParser.XMLTime;
import com.alnera.adapter.imageAdapter;
import com.alnera.levelsheet.GenerateRandom;
import com.alnera.utils.NetInfo;
import com.alnera.view.dialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends Activity {

	private Context con;
	private ListView listView;
	imageAdapter adapter_verses;
	private ArrayList<HashMap<String, String>> all_data=new ArrayList<HashMap<String,String>>();
	XmlPullParser xmlPullParser;
	private int surahNo;
	InterstitialAd mInterstitialAd;
	private applicationClass admobApp;
	private LinearLayout add_lay;
	
	private MediaPlayer mediaPlayer;
	/**
	 * Start offsets of each row's audio, read from the audio XML; row i begins at element i and
	 * ends at element i+1.
	 */
	private ArrayList surah_audio_line_num;
	
	public ImageButton m_pauseButton,m_reloadBtoon,m_settingButton,m_gotoButton;
	private Dialog dialog_schedule;
	
	private ListView schedule_list_view;
	private imageAdapter adapter_schedule;
	
	
	
	/**
	 * Parallel to language_files: entry i labels the XML resource at index i, so both arrays must
	 * stay in the same order and length.
	 */
	private String[] languages={"Arabic","English (Saheeh)","English (pickthal)",
			"English (Shakir)","English (Maududi)","English (Daryabadi)",
			"Urdu","Spanish","French","Chinese","Persian","Italian","Dutch",
			"Indonesian","Melayu","Hindi","Turkish","Bangla","Russian","Japanese",
			"Portuguese","Thai"};
	
	/**
	 * Entries are XML resource ids, passed straight to getResources().getXml in dataCollect.
	 */
	private int[] language_files={R.xml.arabic_jalaleen,R.xml.english_translation,
			R.xml.eng_translation_pickthal,R.xml.eng_translation_shakir,
			R.xml.eng_translation_maududi,R.xml.eng_translation_daryabadi,
			R.xml.urdu_junagarhi,R.xml.spanish_cortes_trans,
			R.xml.french_trans,R.xml.chinese_trans,
			R.xml.persian_ghoomshei_trans,R.xml.italian_trans,
			R.xml.dutch_trans_keyzer,R.xml.indonesian_bhasha_trans,
			R.xml.malay_basmeih,R.xml.hindi_suhel_farooq_khan_and_saifur_rahman_nadwi,
			R.xml.turkish_diyanet_isleri,R.xml.bangali_zohurul_hoque,
			R.xml.russian_abuadel,R.xml.japanese,
			R.xml.pourteges,R.xml.thai
			
			
	};
	/**
	 * Resumes or pauses the current player and starts or stops the sync tick to match.
	 */
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			updatePausePlay(mediaPlayer);
			}
			};
	/**
	 * Rewinds to the first verse's offset and highlights row 0; the tick is restarted only when
	 * audio is already playing, so a paused player stays paused.
	 */
	private View.OnClickListener mReloadListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentRow=0;
					selectListview(0);
					mediaPlayer.seekTo((Integer) surah_audio_line_num.get(0));
					
					if (mediaPlayer.isPlaying()){
					mediaPlayer.start();
					handler.removeCallbacks(syncTick);
					handler.postDelayed(syncTick, 1000);
			    		
			    	}
				}
			};
			
	/**
	 * removeCallbacks comes before postDelayed so that pressing resume twice never leaves two
	 * ticks queued.
	 */
	public void updatePausePlay(MediaPlayer v){
		if (v.isPlaying()){
		v.pause();
		
		m_pauseButton.setImageResource(R.drawable.pause);
		handler.removeCallbacks(syncTick);
		
		}
		else{
		v.start();
		
		m_pauseButton.setImageResource(R.drawable.play);
		handler.removeCallbacks(syncTick);
		handler.postDelayed(syncTick, 1000);
		}
		}
		/**
		 * Releases the current player, including the placeholder made in onCreate, before creating
		 * one for the given raw resource id.
		 */
		public void initializeMediaPlayer(int file){
			try {
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(this,file);
				mediaPlayer.prepare();
				} catch (IllegalStateException e) {
				e.printStackTrace();
				} catch (IOException e) {
				e.printStackTrace();
				}
				
			// At the end of the audio, playback returns to 0, row 0 is highlighted and the tick
			// stops, so the next press of pause starts from the first verse.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer arg0) {
					currentRow=0;
					
					mediaPlayer.seekTo(0);
					selectListview(0);
					m_pauseButton.setImageResource(R.drawable.pause);
					handler.removeCallbacks(syncTick);
					
				}
			});
			}
			
			Dialog setting_popup;
			ArrayList <HashMap<String, String>> _listschedule=new ArrayList<HashMap<String,String>>();
			Dialog numberShow_popup;
			/**
			 * Position of the last language picked in the settings dialog; used to scroll to and
			 * highlight that entry when the dialog opens again.
			 */
			private int selectedPos_=0;
			private View.OnClickListener mSettingListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					settingAdpter();
				}
			};
			/**
			 * Rebuilds the language list from the two parallel arrays each time, so the dialog
			 * always reflects languages and language_files.
			 */
			private void settingAdpter() {
				_listschedule.clear();
				
				for (int i = 0; i < languages.length; i++) {
					HashMap<String, String> language=new HashMap<String, String>();
					// The resource id is stored as decimal text because the adapter rows hold only
					// strings; onItemClick parses it back with Integer.parseInt.
					language.put("file", ""+language_files[i]);
					language.put("name", languages[i]);
					_listschedule.add(language);
					}
				
				
				
				// Dialog size comes from integer division of the screen: on a 1080 by 1920
				// display, 1080 - 180 = 900 wide and 1920 - 192 = 1728 high.
				dialog_schedule = dialog.showBottomDialog(this, R.layout.setting_dialog, getwidth() - getwidth() / 6, (getHeight() - getHeight()/ 10), -1, -1);
				dialog_schedule.setCancelable(true);
				dialog_schedule.show();
				
				schedule_list_view = (ListView) dialog_schedule.findViewById(R.id.setting_List);
				adapter_schedule=new imageAdapter(this,_listschedule,3);
				schedule_list_view.setAdapter(adapter_schedule);
				schedule_list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Scrolling is posted so it runs on the UI thread after the list has taken its new
				// adapter.
				schedule_list_view.post(new Runnable() {
	    		    @Override
	    		    public void run() {
	    		    	schedule_list_view.smoothScrollToPosition(selectedPos_);
	    		        		        		      
	    		    }
	    		});
				schedule_list_view.setSelected(true);
				adapter_schedule.setSelectedIndex(selectedPos_);
				schedule_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, final int pos, long arg3) {
						
						// Reloads the surah in the picked translation; dataCollect also builds a
						// fresh verse adapter, so the selectListview call below acts on the new
						// one.
						dataCollect(surahNo,Integer.parseInt(_listschedule.get(pos).get("file")));
						
						schedule_list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						schedule_list_view.post(new Runnable() {
		 	    		    @Override
		 	    		    public void run() {
		 	    		    	listView.setSelection(pos);
		 	    		    }
		 	    		});
						schedule_list_view.setSelected(true);
						adapter_schedule.setSelectedIndex(pos);
						
						selectedPos_=pos;
						
						// currentRow only grows during playback, so it is reset here so the sync
						// tick can highlight rows from 0 again.
						currentRow=0;
						
						selectListview(0);
						
						// Rewinding to the first offset keeps the audio in line with the highlight
						// just reset to row 0.
						mediaPlayer.seekTo((Integer) surah_audio_line_num.get(0));
						
						if (mediaPlayer.isPlaying()){
						mediaPlayer.start();
						handler.removeCallbacks(syncTick);
						handler.postDelayed(syncTick, 1000);
				    		
				    	}
						
						
						dialog_schedule.dismiss();
					}
				});
			}
			/**
			 * Opens a dialog where a verse number can be typed, then highlights that row and seeks
			 * the audio to its offset.
			 */
			private View.OnClickListener mGotoListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				numberShow_popup = dialog.showBottomDialog(
								MainActivity.this, R.layout.number_dialog,
								getwidth() - getwidth() / 10, getHeight() - getHeight() / 2, -1, -1);
					
					
					numberShow_popup.setCancelable(true);
					
					final EditText edittext=(EditText) numberShow_popup.findViewById(R.id.edittext);
					
					Button okButton = (Button) numberShow_popup.findViewById(R.id.okBtn);
					Button cancelButton = (Button) numberShow_popup.findViewById(R.id.cancelBtn);
					
					// With seven rows the hint reads "Enter Number Between 0 - 6".
					edittext.setHint("Enter Number Between 0 - "+(all_data.size()-1));
					
					
					okButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(edittext.getText().toString().matches("")){
								Toast.makeText(MainActivity.this, "You did not enter any number!!", Toast.LENGTH_SHORT).show();
							}else{
							
							
							int getNumber= Integer.parseInt(edittext.getText().toString());
							
							// Accepts only indexes from 0 to all_data.size() - 1; with seven rows,
							// 7 clears the field and shows the range again in a toast.
							if(getNumber>=0 && getNumber<=all_data.size()-1){
								selectListview(getNumber);
								mediaPlayer.seekTo((Integer) surah_audio_line_num.get(getNumber));
								
								numberShow_popup.cancel();
							}else{
								edittext.setText("");
								Toast.makeText(con, "Please select from 0 -"+ (all_data.size()-1),
										Toast.LENGTH_SHORT).show();
							}
						}
							
						}
					});
					
					cancelButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							numberShow_popup.cancel();
						}
					});
				}
			};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so these window calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_activity);
		con=this;
		listView=(ListView) findViewById(R.id.list_data);
		
		admobApp = (applicationClass) getApplication();
		add_lay=(LinearLayout) findViewById(R.id.layout_adview);
		
		m_pauseButton=(ImageButton) findViewById(R.id.pause_btn);
		m_pauseButton.setOnClickListener(mPauseListener);
		
		m_reloadBtoon=(ImageButton) findViewById(R.id.reload_btn);
		m_reloadBtoon.setOnClickListener(mReloadListener);
		
		m_settingButton=(ImageButton) findViewById(R.id.setting_btn);
		m_settingButton.setOnClickListener(mSettingListener);
		
		m_gotoButton=(ImageButton) findViewById(R.id.goto_btn);
		m_gotoButton.setOnClickListener(mGotoListener);
		
		 // A player exists before any extras are read, so onPause and onDestroy have one to call
		 // even without a "raw" extra; initializeMediaPlayer later releases and replaces it.
		 mediaPlayer = new MediaPlayer();
		 
		 // The banner is built and loaded only when NetInfo reports a connection; otherwise its
		 // container is hidden and takes no space.
		 if(NetInfo.isOnline(con)){
			add_lay.setVisibility(View.VISIBLE);
			 AdView adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.add_banner));
			add_lay.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testdeviceID)).build();
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.loadAd(adRequest);
		}else{
			add_lay.setVisibility(View.GONE);
		}
		 
		 // Without extras no verses or audio are loaded, and the list stays empty.
		 Bundle extras=getIntent().getExtras();
		 
		 if(extras!=null){
			 surahNo=extras.getInt("surah",0);
			 
			 // Index 0 of language_files is the first translation loaded, matching languages[0].
			 dataCollect(surahNo,language_files[0]);
			 
			 // The "raw" extra names a raw resource; getIdentifier turns that name into the id
			 // initializeMediaPlayer needs.
			 initializeMediaPlayer(getResources().getIdentifier(extras.getString("raw"), "raw", getPackageName()));
		 }
	}
	@Override
	protected void onResume() {
		
		super.onResume();	
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing on leaving the screen also stops the tick so it does not keep polling a paused
		// player.
		if (mediaPlayer.isPlaying()){
		mediaPlayer.pause();
		
		m_pauseButton.setImageResource(R.drawable.pause);
		handler.removeCallbacks(syncTick);
		
		}
		
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Any exception from release is ignored so that finishing the activity still runs.
		try{
		mediaPlayer.release();
		}catch (Exception e) {
			
		}
		exit();
		
	}
	
	public void exit(){		
		
		finish();
	}		
	/**
	 * The three text lists are indexed by the positions of arabic_verses, so each must hold at least as
	 * many entries as arabic_verses; surah_audio_line_num holds one start offset per row.
	 */
	private void dataCollect(int surahNo,int lang){
		
		// Clearing first keeps rows from a previous language from mixing with the new ones.
		all_data.clear();
		
		xmlPullParser=getResources().getXml(R.xml.quran_uthmani);		
		ArrayList arabic_verses = XMLParser.parse(this,xmlPullParser,surahNo, "بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ");
		xmlPullParser=getResources().getXml(R.xml.english_transliteration);		
		ArrayList transliteration = XMLParser.parse(this,xmlPullParser,surahNo, "Bismi Allahi arrahmani arraheem.");
		xmlPullParser=getResources().getXml(lang);		
		ArrayList translation= XMLParser.parse(this,xmlPullParser,surahNo, "In the name of Allah, the Entirely Merciful, the Especially Merciful.");
		Log.e("...................test","test"+lang);
		
		xmlPullParser=getResources().getXml(R.xml.audio);
		surah_audio_line_num= XMLTime.parse(this,xmlPullParser,surahNo,"");
		// Rows follow arabic_verses; row i pairs element i of each list, so "id" is just the row
		// index, from "0" upward. String concatenation turns a null entry into the text "null".
		for(int i=0;i<arabic_verses.size();i++){
			HashMap<String, String> row=new HashMap<String, String>();
			row.put("id", ""+i);
			row.put("surah", ""+arabic_verses.get(i));
			row.put("english", ""+transliteration.get(i));
			row.put("english_tran", ""+translation.get(i));
			all_data.add(row);
			}
		showData_listView();
		}
	
	/**
	 * Creates a new adapter on each call, which is why a language change resets the highlight to
	 * the adapter's default.
	 */
	public void showData_listView(){
		adapter_verses = new imageAdapter(this,all_data,2);
		listView.setAdapter(adapter_verses);
		
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) { 
				// Moving currentRow to the tapped row lets the sync tick carry on from there.
				currentRow=pos;
				selectListview(pos);
				mediaPlayer.seekTo((Integer) surah_audio_line_num.get(pos));
				
				
			}
		});
	}
	
	/**
	 * Called from both taps and the tick; setSelection is posted so the scroll happens after the
	 * adapter's redraw request.
	 */
	public void selectListview(final int i){
		
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.post(new Runnable() {
 	    		    @Override
 	    		    public void run() {
 	    		    	listView.setSelection(i);
 	    		    }
 	    		});
		listView.setSelected(true);
		adapter_verses.setSelectedIndex(i);
		
		
	}
	
	
	int currentRow=0;
	Handler handler=new Handler();
	// Once a second, highlights the verse whose audio range contains the current playback position
	 private Runnable syncTick = new Runnable(){
         public void run(){
             try{
            	 	// With offsets [0, 5000, 9000] and a position of 6000, the loop skips i=1 and
            	 	// matches i=2, so row 1 is highlighted if currentRow was 0. A position of
            	 	// exactly 5000 matches i=1 first and stays on row 0, and a position past the
            	 	// last offset matches nothing.
            	 	int position = mediaPlayer.getCurrentPosition();
            	 
            	 	for(int i=1;i<surah_audio_line_num.size();i++){
            	 		if(((position>=(Integer) surah_audio_line_num.get(i-1)) && (position<=(Integer) surah_audio_line_num.get(i)))){
            	 			
            	 			// currentRow only moves forward here, so a highlight set by hand is
            	 			// not pulled back to an earlier row.
            	 			if((currentRow)<(i-1)){            	 			
            	 					currentRow=i-1;
            	 					
            	 					selectListview(currentRow);          	 					
            	 			}break;}}
            	 		 
            	 	
				// The tick reposts itself; updatePausePlay, onPause and the completion listener
				// remove it to stop the loop.
				handler.removeCallbacks(syncTick);
				handler.postDelayed(syncTick, 1000);
                 }catch (Exception e){
                         e.printStackTrace();
						}}};
						
						
						
	/**
	 * Width and height are in pixels of the default display and feed the dialog sizes.
	 */
	public int getwidth(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
		}
	
	
	public int getHeight(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
		}
	public void alartboxBackBtn(String title, String mymessage) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(title);
	    builder.setCancelable(false);
	    builder.setMessage(mymessage);
	    builder.setIcon(R.drawable.icon);
	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        	// The interstitial is shown only when the application class reports one loaded and
	        	// GenerateRandom.getRandom(3) returns 1; otherwise the activity exits at once.
	        	if(admobApp.isAdLoaded()&&GenerateRandom.getRandom(3)==1){
	        		admobApp.displayLoadedAd();
	        		admobApp.mInterstitialAd.setAdListener(new AdListener() {
			        	@Override
			        	public void onAdClosed() {
			        		// A new interstitial is requested before exiting once the shown one is
			        		// closed.
			        		admobApp.requestNewInterstitial();
			        		exit();
			        	}
			        });
	        	}else{
	        		exit();
	        	}
	        }});
	    builder.setNegativeButton("Not Yet", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	            }});
	    builder.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Only the first back press asks for confirmation and is consumed; key repeats go to the
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	    	alartboxBackBtn(getResources().getString(R.string.app_name),"Are You Want To Exit?");
	        return true; 
	    } 
	    return super.onKeyDown(keyCode, event);
	}
}
