package com.brarotro.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * {@link FileUtilities}
 * 
 *
 *  Utilities amb tots els metodes estatics necessaris per treballar amb fitxers
 */
public final class FileUtilities {
	
	/**
	 * Flags for changePath(). Any other value makes it return null.
	 */
	public static final int PRO_TO_FREE = 0;
	public static final int FREE_TO_PRO = 1;
	
	private final static String DIR_FOTOS="Brarotro";
	
	private static final String TAG = FileUtilities.class.getName();
	
	
	// Constants per definir la ubicació disponible a crear els fitxers
    public static final int MEM_INTERNA=0;
    /**
     * Values for the where argument of getDirDades().
     */
    public static final int MEM_EXTERNA=1;
	
	private FileUtilities() {
        // Utility Class. No es pot instanciar
    }
    

    /**
     * Crea un nou URI per al fitxer que volem donar entrada per la camera
     * 
     * @param mediaFile Fitxer que volem generar un Uri per a la camara
     * @return retorna el Uri del fitxer creat
     */
    public static Uri getOutputMediaFileUri(File mediaFile){
    	return Uri.fromFile(mediaFile);
        
    }

    /**
     * Genera un fitxer on s'emmagatzema la imatge a la ruta adequada 
     * 
     * @return retorna el fitxer creat
     */
    public static File getOutputMediaFile(File fitxer,String key, String especieCurta){

    	// mkdirs() also creates missing parents. Returns null when the directory cannot be
    	// created.
    	File mediaStorageDir=new File(fitxer,key);
        
        // Es crea el directori per emmagatzemar les imatges
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d(TAG, "Error al crear el directori");
                return null;
            }
        }
        
        // Es genera el nom del fitxer
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // For example, "IMG_abc_yyyyMMdd_HHmmss.jpg". Two calls within the same second give the
        // same name. The file itself is not created.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ especieCurta +"_" + timeStamp + ".jpg");

        return mediaFile;
    }


    /**
     * Genera un fitxer de tipus directori a la ruta adequada per dipositar totes
     * les imatges d'un bolet edible que la aplicacio crea   
     * 
     * @return retorna el File creat
     */
    public static File getOutputMediaDir(File fitxer,String key, String especieCurta){

        // Same directory rule as getOutputMediaFile(), but returns the directory.
        File mediaStorageDir=new File(fitxer,key);
        
        // Es crea el directori per emmagatzemar les imatges
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d(TAG, "Error al crear el directori");
                return null;
            }
        }
        
        return mediaStorageDir;
    }
	
	
	// Esborra un directori i el seu contingut
	public static boolean deleteDir(File dir) {
	    // Deletes children first because File.delete() fails on a non-empty directory. Failures on
	    // individual children are ignored, and only the final delete decides the result.
	    if (dir.exists()) {
	      File[] files = dir.listFiles();
	      if (files == null) {
	          // When the listing fails, returns true without deleting dir itself.
	          return true;
	      }
	      for (int i = 0; i < files.length; i++) {
	        if (files[i].isDirectory()) {
	          deleteDir(files[i]);
	        }
	        else {
	          files[i].delete();
	        }
	      }
	    }
	    // Also false when dir never existed.
	    return (dir.delete());
	}
	
	
	// Fa un moviment d'un fitxer desde el origen al desti
	public static boolean moveFile(File src, File dst){
		
		// Muevo el fichero o fichero o carpeta al su nuevo destino
		if (src.exists())
            return src.renameTo(dst);
		
		// False when src is missing. renameTo() itself can also return false, for example across
		// mount points.
		return false;
	
	}
	
	
	// Genera un nou directori al que s'emmagatzemaran les imatges dels bolets usuari
	public static File getBoletPicture(String foto) {

		// Localitzem el directori de la SD on volem fer les copies
		File dirCopiesSD = new File(foto);

		// Creem el directori si encara no existeix
		dirCopiesSD.mkdirs();
		
		// The result of mkdirs() is ignored, so the returned File may not exist.
		return dirCopiesSD;
	}
	
	
	/**
	 * Mètode que retorna el path del directori de dades demanat
	 * 
	 * @param context Context de l'aplicacio
	 * @param where MEM_INTERNA o MEM_EXTERNA
	 * @return path del directori acabat en separador, o null si no esta disponible
	 */
	public static String getDirDades(Context context, int where) {

		// Both paths end with a separator so callers can append a file name. Returns null for
		// other values or when the SD is not available.
		if (where == MEM_INTERNA)
			return context.getDir("DB", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;

		// Nomes si la SD esta disponible
		if (where == MEM_EXTERNA && BraroTroUtilities.sdDisponible())
			return context.getExternalFilesDir("BD").getAbsolutePath() + File.separator;

		return null;

	}
	
	
	/**
     * Mètode que donada una ruta origen copia el contingut a la
     * ruta desti
     * 
     * @param bdOrinen Ruta origen amb la BD
     * @param bdDesti Ruta desti on cal copiar la BD
     * @throws Exception Si hi ha error en entrada i sortida
     */
    public static void copiaFitxers(String bdOrinen, String bdDesti) throws Exception {

        // An existing destination file is overwritten.
        InputStream myInput = new FileInputStream(bdOrinen);

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(bdDesti);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];

        int length;
        
        // read() returns -1 at end of file, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Comprimeix una array de fitxers en un únic zip.
     *
     * @param _files fitxers a comprimir (origen)
     * @param zipFile fitxer zip comprimit (desti)
     * @throws Exception Si hi ha error
     */
    public static void compressFiles(String[] _files, String zipFile) throws Exception {

        // Kept outside the loop so the finally block can close the last open input.
        BufferedInputStream origin = null;
        ZipOutputStream out = null;

        try {
            int BUFFER_SIZE = 2048;

            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            byte data[] = new byte[BUFFER_SIZE];

            for (int i = 0; i < _files.length; i++) {

                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);

                // Only the name after the last '/' is kept. Two inputs with the same name make
                // putNextEntry() throw ZipException.
                String fitxer = _files[i].substring(_files[i].lastIndexOf("/")+1);
                ZipEntry entry = new ZipEntry(fitxer);

                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }

                origin.close();

            }

            // Closing writes the zip directory. The second close in finally does nothing more, and
            // its exceptions are swallowed.
            out.close();
        }
        finally{
            try {
                // tanquem tots els strém
                if (out != null) out.close();
                if (origin != null) origin.close();
            } catch (Exception e) {
                // res
            }
        }
    }


    /**
     * Descomprimeix el contingut d'un fitxer còmprimit al directori
     * passat com a paràmetre.
     * @param file fitxer a descomprimir
     * @param destDir directori de descomprimit (arrel)
     * @throws Exception Si hi ha error
     */
    public static void uncompressFile(String file, String destDir) throws Exception {

        FileOutputStream fileoutputstream = null;
        InputStream input = null;
        BufferedInputStream bufferedinputstream = null;
        BufferedOutputStream bufferedoutputstream = null;
        ZipFile zipfile = null;

        try {

            int BUFFER_SIZE = 2048;
            byte data[] = new byte[BUFFER_SIZE];
            // destDir is joined to the entry name with no separator added, so it must end in one,
            // as getDirDades() returns. Subdirectories are not created, so entries inside folders
            // need them to exist.
            zipfile = new ZipFile(file);
            Enumeration<? extends ZipEntry> e = zipfile.entries();

            while(e.hasMoreElements()) {

                ZipEntry zipentry = e.nextElement();
                input = zipfile.getInputStream(zipentry);
                bufferedinputstream = new BufferedInputStream(input);
                fileoutputstream = new FileOutputStream(getZipEntryDesti(destDir, zipentry.getName()));
                bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

                int currentByte;

                while ((currentByte = bufferedinputstream.read(data, 0, BUFFER_SIZE)) != -1){
                    bufferedoutputstream.write(data, 0, currentByte);
                }

                // tanquem tots els streams
                bufferedinputstream.close();
                input.close();
                bufferedoutputstream.close();
                fileoutputstream.close();

            }

        }
        finally {

            // tanquem tots els streams
            if (bufferedinputstream != null) bufferedinputstream.close();
            if (input != null) input.close();
            if (bufferedoutputstream != null) bufferedoutputstream.close();
            if (fileoutputstream != null) fileoutputstream.close();
            if (zipfile != null) zipfile.close();

        }

    }
    
    
    /**
     * Retorna el fitxer desti d'una entrada del zip, comprovant que queda
     * dins del directori de descomprimit.
     */
    private static File getZipEntryDesti(String destDir, String entryName) throws IOException {
        // Example: with destDir "/a/b/", the entry "../c" resolves to "/a/c", which does not start
        // with "/a/b/", so the entry is rejected. The added separator stops "/a/bx" from passing
        // as inside "/a/b".
        File desti = new File(destDir + entryName);
        // An empty destDir means the current directory.
        String base = new File(destDir.length() == 0 ? "." : destDir).getCanonicalPath();
        if (!base.endsWith(File.separator)) base = base + File.separator;
        if (!desti.getCanonicalPath().startsWith(base)) {
            throw new IOException("Entrada del zip fora del directori desti: " + entryName);
        }
        return desti;
    }


    /**
	 * Mètode que donat un path el canvia segons l'operacio demanada
	 * 
	 * @return el path demanat de la imatge
	 */
	public static String changePath(String path, int flag) {
		
		// Replaces every occurrence. For example, "x/com.brarotro.activities/y" becomes
		// "x/com.mushtoolpro.activities/y" with FREE_TO_PRO.
		switch(flag){
		
		case PRO_TO_FREE:
			return path.replace("mushtoolpro.activities", "brarotro.activities");
		
		case FREE_TO_PRO:
			return path.replace("brarotro.activities", "mushtoolpro.activities");
			
		default:
				return null;
			
		}
		
	}
	
	/**
	 * Retorna el path de l'imatge seleccionada de la galeria o null si no existeix
	 * 
	 * @return path de la imatge a la ruta 'file system', o null si no existeix
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
	    Cursor cursor = null;

	    try { 
            String[] proj = { MediaStore.Images.Media.DATA };
            // When the cursor has no rows, moveToFirst() fails and getString() throws, which the
            // catch turns into null.
            cursor = context.getContentResolver().query(uri,  proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }

            // Sense cursor provem amb el path directe del Uri
            String cameraImagePath = uri.getPath();
            boolean existeix = new File(cameraImagePath).exists();
            
            if(existeix) return cameraImagePath;
            
            else return null;
            
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	}
	public static String getFotosDir()
    {
		return DIR_FOTOS;
    }
    
}
