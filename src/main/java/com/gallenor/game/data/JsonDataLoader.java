/*
 * Base class for loaders that turn a JSON text file into game data. load prefers the writable
 * local copy when it exists and readOnly is false. It can LZMA-decompress that copy to a scratch
 * file and Base64-decode its text before handing it to the subclass's normalLoad. Without a local
 * copy it reads the bundled internal file at the same path, and with neither it calls
 * defaultActionFileNotFound. Subclasses supply normalLoad and save, and share the json instance
 * and the file handles set up in the constructor.
 */
package com.gallenor.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.compression.Lzma;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Clase utilitaria para cargar datos de un archivo JSON
 *
 */
public abstract class JsonDataLoader {
	protected boolean useCompression = false;
	protected boolean useEncryption = false;
	protected boolean readOnly = false;
	
	protected Json json;
	protected String dataFilePath;
	protected FileHandle file;
	protected FileHandle initialFile;

	/**
	 * Both handles share one relative path: the internal handle reads the packaged asset, and the
	 * local handle points at the app's own writable storage.
	 */
	public JsonDataLoader(String dataFilePath){
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		
		this.dataFilePath = dataFilePath;
		initialFile = Gdx.files.internal(this.dataFilePath);
		file = Gdx.files.local(this.dataFilePath);
	}
	
	/**
	 * Chains to the one-argument constructor first, so json and both file handles exist before the
	 * flags are set.
	 */
	public JsonDataLoader(String dataFilePath, boolean useCompression, boolean useEncryption) {
		this(dataFilePath);
		this.useCompression = useCompression;
		this.useEncryption = useEncryption;
	}
	
	protected void compress (FileHandle compressFileHandle) {
		// Fixed name in local storage; write(false) overwrites it on every call.
		FileHandle destFileHandle = Gdx.files.local("compressedFile.lzma");
		InputStream fin = compressFileHandle.read();
		OutputStream fout = destFileHandle.write(false);
		try {
			Lzma.compress(fin, fout);
			}
			catch (final IOException e) {
		                e.printStackTrace();
		            } finally {
				StreamUtils.closeQuietly(fin);
				StreamUtils.closeQuietly(fout);
			}
		}
	
	public String decodeString(String message){
		return Base64Coder.decodeString(message);
	}
	
	/**
	 * Hook run by load when neither file exists; it does nothing here, so a subclass overrides it
	 * to set up empty data.
	 */
	protected void defaultActionFileNotFound(){};
		
	public String encodeString(String message){
		return Base64Coder.encodeString(message);
	}
	
	public void load(){
		Gdx.app.log("DEBUG","Loading songs data...");
		//Check if data exists in local storage
		if(file != null && file.exists() && !readOnly){
			
			FileHandle fileHandle = file;
			// The text is read from the decompressed copy.
			if(useCompression){
				fileHandle = unCompress(file); 
			} 
			
			//Check for encryption
			String decodedText = fileHandle.readString();
			if(useEncryption){
				decodedText = decodeString(decodedText);
			}
			normalLoad(decodedText);
			
		} else{
			//Fall back to the bundled initial data
			if(initialFile != null && initialFile.exists()){
				normalLoad(initialFile.readString());
			}else {
				defaultActionFileNotFound();
			}
			Gdx.app.log("DEBUG","File not found " + file.path());
		}
	}
	
	protected abstract void normalLoad(String decodedText);
	
	public abstract void save();
	/**
	 * Streams the LZMA data into the scratch file and returns that handle, so load reads the
	 * decompressed text; an IOException is only printed, and the scratch file keeps whatever was
	 * written before the failure.
	 */
	protected FileHandle unCompress (FileHandle compressFileHandle) {
		// Fixed name in local storage; write(false) replaces it on every call.
		FileHandle destFileHandle = Gdx.files.local("uncompressedFile.json");
		InputStream fin = compressFileHandle.read();
		OutputStream fout = destFileHandle.write(false);
		try {
			Lzma.decompress(fin, fout);
			}
			catch (final IOException e) { e.printStackTrace(); } 
			finally {
				StreamUtils.closeQuietly(fin);
				StreamUtils.closeQuietly(fout);
			}
		return destFileHandle;
	}
}
