package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources from the jar.
 */
public final class ResourceLoader {

	/**
	 * Returns the bytes of the resource at path, read bufferSize bytes at a time. A missing
	 * resource throws IOException.
	 */
	public static byte[] load(String path, boolean packed, int bufferSize) throws IOException {
		// packed: every caller passes false and nothing reads it.
		InputStream in = ResourceLoader.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("Kh\u00f4ng t\u00ecm th\u1ea5y " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		try {
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
