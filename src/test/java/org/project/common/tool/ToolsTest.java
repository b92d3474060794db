/*
 * Runs the Images helpers and CopyInputStream the way their callers do, under Robolectric with
 * native graphics so that a text file fails to decode as it would on a device. text() and jpg()
 * make a fresh temp file for each test. open() scans /proc/self/fd to see whether a written
 * thumbnail is still held open, which ties that test to Linux.
 */
package org.project.common.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J47: the common tools as their callers use them; native graphics, so a file that is no image decodes to null as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

	@Test
	public void bitmapExactOfAFileThatIsNoImageIsNull() throws IOException {
		assertNull(Images.getBitmapExact(text(), 100));
	}

	@Test
	public void thumbJPGOfAFileThatIsNoImageFails() throws IOException {
		String source = text();
		assertFalse(Images.getThumbJPG(source, source + ".jpg", 40, 30));
	}

	@Test
	public void otherDecodesOfAFileThatIsNoImageFail() throws IOException {
		String source = text();
		assertNull(Images.getBitmapMax(source, 100));
		// The zero delta makes this an exact floating-point comparison, with -1 as the expected
		// failure result of both thumbnail methods.
		assertEquals(-1, Images.getThumbGL(source, source + ".jpg", 40), 0);
		assertEquals(-1, Images.getThumbJPGPow2(source, source + ".jpg", 40), 0);
	}

	@Test
	public void eachThumbnailIsClosed() throws IOException {
		String source = jpg();
		Images.getThumbGL(source, source + ".gl", 40);
		// Only the output's descriptor is checked, not its content; each output gets its own
		// suffix so one check cannot match another's file.
		assertFalse(open(source + ".gl"));
		Images.getThumbJPG(source, source + ".jpg", 40, 30);
		assertFalse(open(source + ".jpg"));
		Images.getThumbJPGPow2(source, source + ".pow2", 40);
		assertFalse(open(source + ".pow2"));
	}

	@Test(expected = IOException.class)
	public void copyOfAStreamThatFailsPartwayIsNoCopy() throws IOException {
		// Yields 300 zero bytes and then throws, so the copy fails after data has already arrived,
		// and the constructor must pass the IOException on.
		InputStream failing = new InputStream() {
			private int left = 300;

			@Override
			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection reset");
				}
				return 0;
			}
		};
		new CopyInputStream(failing);
	}

	private static String text() throws IOException {
		File file = File.createTempFile("tools", ".txt");
		Files.write(file.toPath(), "not a picture".getBytes());
		return file.getPath();
	}

	private static String jpg() throws IOException {
		File file = File.createTempFile("tools", ".jpg");
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	/** Whether this process still holds a descriptor on the file (Linux). */
	private static boolean open(String path) throws IOException {
		// /proc fd links hold resolved paths, so the target is resolved too before comparing.
		Path target = Paths.get(path).toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(target);
				} catch (IOException e) {
					return false;
				}
			});
		}
	}
}
