/*
 * Robolectric tests of calls that other modules use from this module. They cover Kotlin extensions
 * for image addresses and click throttling, the department entity factory, ImageUtils
 * bitmap-to-PNG conversion, and SelectImgFileUtils directory and file helpers. They also cover the
 * two HTTP helpers against StubBackend. Only the last test starts the backend, and tearDown stops
 * it after every test.
 */
package com.jd.dh.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.personal.bean.DepartmentHitDTOEntity;
import com.jd.dh.personal.bean.UploadImgResponse;
import com.jd.dh.personal.network.DoctorHttpManager;
import com.jd.dh.personal.network.ImagesHttpUtils;
import com.jd.dh.personal.network.PersonalService;
import com.jd.dh.personal.utils.ImageUtils;
import com.jd.dh.personal.utils.SelectImgFileUtils;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's public calls used by other modules. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    @Test
    public void imageUrlsAndDepartmentEntity() {
        assertEquals("http://host/a.png", ExtensionsKt.getImageHttpUrl("http://host/a.png"));
        // A relative path gets the image host prefix, while an address that already starts with
        // http passes through unchanged.
        assertEquals("https://img.example/app/seed/a.png", ExtensionsKt.getImageHttpUrl("seed/a.png"));
        assertEquals("file:///tmp/a.png", ExtensionsKt.getImageLocalUrl("/tmp/a.png"));
        assertEquals("file:///tmp/a.png", ExtensionsKt.getImageLocalUrl("file:///tmp/a.png"));
        // The arguments go in the order name, id, level, as the three asserts show.
        DepartmentHitDTOEntity entity = DepartmentHitDTOEntity.createDepartmentEntity("心血管内科", "11", 2);
        assertEquals("心血管内科", entity.thirdDepartName);
        assertEquals("11", entity.thirdDepartId);
        assertEquals(2, entity.departLevel);
    }

    @Test
    public void firstClickDropsASecondClickInsideTheSpan() throws Exception {
        View view = new View(context);
        AtomicInteger clicks = new AtomicInteger();
        ExtensionsKt.firstClick(view, 300L, v -> {
            clicks.incrementAndGet();
            // The lambda returns null because a Java lambda standing in for a Kotlin function that
            // returns Unit must still return a value.
            return null;
        });
        view.performClick();
        // The second click comes well within the 300 ms span, so it must be dropped.
        view.performClick();
        // Idling the main looper runs any posted work before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
        // 400 ms is longer than the 300 ms span, so the third click counts and the total becomes
        // 2.
        Thread.sleep(400);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clicks.get());
    }

    @Test
    public void bitmapsAndFiles() throws Exception {
        Bitmap bitmap = ImageUtils.getResBitmap(context, R.drawable.personal_ic_take_photo);
        // The resource is decoded as RGB_565, not the default ARGB_8888.
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        byte[] png = ImageUtils.bitmapToByte(bitmap);
        // The first four bytes are the PNG signature, 137 followed by 'P', 'N', 'G'.
        assertArrayEquals(new byte[]{(byte) 137, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // A null bitmap gives null instead of throwing.
        assertNull(ImageUtils.bitmapToByte(null));

        String root = SelectImgFileUtils.createRootPath(context);
        assertTrue(new File(root).isDirectory());
        // Both nested levels a and b are created by one call.
        String dir = SelectImgFileUtils.createDir(root + "/a/b");
        assertTrue(new File(dir).isDirectory());
        File file = new File(dir, "c.txt");
        assertEquals(file.getAbsolutePath(), SelectImgFileUtils.createFile(file));
        Files.write(file.toPath(), png);
        assertArrayEquals(png, SelectImgFileUtils.fileToBytes(file));
        // A missing file gives null instead of throwing.
        assertNull(SelectImgFileUtils.fileToBytes(new File(dir, "missing")));
        assertEquals("wx0000000000000000", SelectImgFileUtils.getApplicationId(context));
    }

    @Test
    public void httpManagersReachTheBackend() throws Exception {
        Screens.backend();
        ColorResponse<DocInfoEntity> doctor = new DoctorHttpManager().create(PersonalService.class)
                .getDoctorInfo().toBlocking().single();
        // The name comes from the doctor that the stub seeds.
        assertEquals("张明", doctor.getData().name);

        // The form part is named "file" and holds three bytes typed as image/png.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        UploadImgResponse upload = ImagesHttpUtils.with(PersonalService.class).uploadImg(part).toBlocking().single();
        assertEquals(1, upload.getId());
        // The stub answers the upload with id 1 and a msg that starts with upload/.
        assertTrue(upload.getMsg().startsWith("upload/"));
    }
}
