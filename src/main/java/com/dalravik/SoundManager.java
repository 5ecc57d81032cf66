/*
 * Controls game audio through three shared static stores: the system music-stream volume, a
 * SoundPool of short effects cached by asset path, and one looping MediaPlayer per music asset
 * path. adjustVolume clamps the system volume, turns audio on or off through applyVolumes, and
 * then pauses or starts the track for the current screen. DeviceConfig.audioEnabled gates
 * playSound and playMusic, so applyVolumes(true) must run before music can start again. Every
 * applyVolumes call ends with GameData.save.
 */
package com.dalravik;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.cyvafen.enemy.GameData;
import com.b.a.a.screen.MainGameScene;
import com.fenvolio.alienshootj.MainActivity;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SoundManager {
	/*------------------------------------------------------------------------------------------------------------------
	 * 声音静态变量
	------------------------------------------------------------------------------------------------------------------*/	
	//系统声音管理
	private static Context context = MainActivity.getAppContext();
	/**
	 * These static fields are initialized when the class is first used, so
	 * MainActivity.getAppContext must already return a context by then.
	 */
	private static AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	
	//所能设置的最大音量
	public static final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	//每步声音则变大小
	public static final int volumeStep = maxVolume / 10 <= 0 ? 1 : maxVolume / 10;
	//当前音量大小
	public static int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	
	//音效音量
	public static int sfxVolume = 50;
	//音乐音量
	public static int musicVolume = 50;
	
	/*系统声音池，同时最多可播放300个声音*/
	private static SoundPool soundPool = new SoundPool(300, AudioManager.STREAM_MUSIC, 0);
	//声音ID
	private static Hashtable soundIds = new Hashtable();
	
	//所有播放器，每种音乐一个
	private static Hashtable musicPlayers = new Hashtable();
	//所有正在播放的播放器
	private static Hashtable playingMusic = new Hashtable();
	
	/*------------------------------------------------------------------------------------------------------------------
	 * 方法区
	------------------------------------------------------------------------------------------------------------------*/	
	/**
	 * 修改音量
	 * 
	 * @param delta 负数为减小音量，正数为增加音量
	 */
	public static int adjustVolume(int delta) {
		//调整音量并限制在0到最大音量之间
		SoundManager.volume = (SoundManager.volume += delta) > maxVolume ? maxVolume : (
			SoundManager.volume < 0 ? 0 : SoundManager.volume);
		
		// The stream is unmuted before the clamped volume is written; FLAG_SHOW_UI shows the
		// system volume bar. As a clamp example, volume 14 with delta +3 and maximum 15 becomes
		// 15, and volume 5 with delta -20 becomes 0.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SoundManager.volume, AudioManager.FLAG_SHOW_UI);
		
		// At zero, audio is turned off, and the game or menu track is paused depending on whether
		// MainGameScene.instance is set; both musicMode branches name the same track.
		if(SoundManager.volume <= 0){
			//关闭音乐
			SoundManager.applyVolumes(false);
			if( MainGameScene.instance != null ){
				if(GameData.musicMode == 0)
					pauseMusic("Music/MainGame0.mp3");
				else
					pauseMusic("Music/MainGame0.mp3");
			}
			else
				pauseMusic("Music/MainMenu.mp3");
		}
		else if(SoundManager.volume > 0){
			//开启音乐
			SoundManager.applyVolumes(true);
			// applyVolumes(true) has already set audioEnabled at this point, which playMusic
			// needs, because it returns early while audio is off.
			if( MainGameScene.instance != null ){
				
				 System.out.println("MainGame.getInstance() != null");
				 if(GameData.musicMode == 0)
					 playMusic("Music/MainGame0.mp3");
				 else
					 playMusic("Music/MainGame0.mp3");
			}
			else
			 {
				 System.out.println("MainGame.getInstance() == null");
				 playMusic("Music/MainMenu.mp3");
			 }
		}
			
		System.out.println("m_nAudioVolume = " + SoundManager.volume + " DeviceConfig.AUDIO = " + DeviceConfig.audioEnabled);
		
		return SoundManager.volume;
	}

	/**
	 * 加载一个声音
	 * 
	 * @param sound 声音资源文件名
	 * @return 声音的ID
	 */
	public static int loadSound(String sound){
		// -1 is returned when opening or loading the asset throws IOException; nothing is cached
		// in that case, so the next call tries again.
		int soundId = -1;
		if(soundIds.containsKey(sound))
			soundId = ((Integer)soundIds.get(sound)).intValue();
		else{
			try {
				AssetFileDescriptor fd = MainActivity.getActiveView().getAssetManager().openFd(sound);
				soundId = soundPool.load(fd, 1);
				fd.close();
				float volume = sfxVolume / 100f;
				soundPool.setVolume(soundId, volume, volume);

				soundIds.put(sound, soundId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return soundId;
	}
	
	/**
	 * 应用声音量设置
	 */
	public static void applyVolumes(boolean enabled) {
		DeviceConfig.audioEnabled = enabled;
		
		// Turning audio off only clears the flag and saves; playing effects and music are left for
		// the caller to pause.
		if (!enabled) {
			GameData.save();
			return;
		}
		
		
		//修改音量
		volume = volume > maxVolume ? maxVolume : (volume < 0 ? 0 : volume);
		
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		
		//音乐音量
		musicVolume = musicVolume > 100 ? 100 : (musicVolume < 0 ? 0 : musicVolume);
		float volume = musicVolume / 100f;
		// Only tracks started through playMusic and not yet stopped get the new level; the player
		// is looked up in musicPlayers under the same path.
		for (Enumeration e = playingMusic.keys(); e.hasMoreElements();) {
			((MediaPlayer) musicPlayers.get(e.nextElement())).setVolume(volume, volume);
		}
		
		//音效音量
		sfxVolume = sfxVolume > 100 ? 100 : (sfxVolume < 0 ? 0 : sfxVolume);
		volume = sfxVolume / 100f;
		for (Enumeration e = soundIds.keys(); e.hasMoreElements();)
		{
			int soundID = ((Integer)soundIds.get(e.nextElement())).intValue();
			soundPool.setVolume(soundID, volume,volume);
		}
		GameData.save();
	}

	/**
	 * 播放一个声音
	 * 
	 * @param sound 声音资源文件名
	 */
	public static void playSound(String sound) {
		// While audio is off, nothing is loaded or played.
		if (!DeviceConfig.audioEnabled)
			return;
		
		int soundID = 0;
		// Loads on first use, then reads back from the cache. A sound that could not be loaded
		// gives -1, which plays nothing.
		if(!soundIds.containsKey(sound))
			soundID = loadSound(sound);
		else
			soundID = ((Integer) soundIds.get(sound)).intValue();
		
		// sfxVolume is a percentage from 0 to 100; play takes 0 to 1.
		float volume = sfxVolume / 100f;
		// Priority 1, no loop, normal playback rate.
		int playID = soundPool.play(soundID, volume, volume, 1, 0, 1f);
		soundPool.resume(playID);
	}

	/**
	 * 卸载一个声音
	 * 
	 * @param sound 声音资源文件名
	 */
	public static void unloadSound(String sound) {
		// Once the entry is removed from the cache, the next playSound for this path loads the
		// sound again.
		if (soundIds.containsKey(sound)) {
			int soundId = ((Integer) soundIds.get(sound)).intValue();
			soundPool.stop(soundId);
			soundPool.unload(soundId);
			soundIds.remove(sound);
		}
	}
	
	/**
	 * 播放一个音乐
	 * 
	 * @param music 音乐资源文件名
	 */
	public static void playMusic(String music) {
		if (!DeviceConfig.audioEnabled)
			return;

		MediaPlayer player;
		// A player is built and prepared synchronously once per path and then reused on every
		// later call.
		if(!musicPlayers.containsKey(music)) {
			player = new MediaPlayer();
			try {
				AssetFileDescriptor fd = MainActivity.getActiveView().getAssetManager().openFd(music);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				player.prepare();
			} catch (Exception e) {e.printStackTrace();}
			musicPlayers.put(music, player);
		}

		player = (MediaPlayer) musicPlayers.get(music);
		// Each call applies the current musicVolume and calls start, which also resumes a track
		// that pauseMusic paused.
		player.setLooping(true);
		float volume = musicVolume / 100f;
		player.setVolume(volume,volume);
		player.start();
		playingMusic.put(music, true);
	}
	
	/**
	 * Pausing keeps both the player and its playingMusic entry, so applyVolumes still adjusts the
	 * track and playMusic can resume it.
	 */
	public static void pauseMusic(String music) {
		if(musicPlayers.containsKey(music))
			((MediaPlayer)musicPlayers.get(music)).pause();
	}
	
	/**
	 * 停止一个音乐
	 * 
	 * @param music 音乐资源文件名
	 */
	public static void stopMusic(String music) {
		// The player is released and dropped from both tables, so the next playMusic for this path
		// builds a new one.
		if (playingMusic.containsKey(music))
			playingMusic.remove(music);
		if (musicPlayers.containsKey(music)) {
			MediaPlayer player = (MediaPlayer) musicPlayers.get(music);
			player.stop();
			player.release();
			musicPlayers.remove(music);
		}
	}
}
