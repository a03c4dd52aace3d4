package cn.draritro.tools.download;

/**
 * Progress of a {@link DownloadManager} download, on the main thread.
 */
public interface OnDownloadListener {

	/** @param totalLength the file's size in bytes (-1 when the server does not tell) */
	void downloadStart(int totalLength);

	/** @param currentLength the bytes received so far, over all threads */
	void downloadProgress(int currentLength);

	/** The whole file is on disk. */
	void downloadEnd();

	/** The download stopped on an error (no connection, an HTTP error); the file may be missing or partial. */
	void downloadFailed();
}
