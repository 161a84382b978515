/*
 * Tests the module's docMaTuAnh call, made by name as the JS side makes it, on PNGs from taoAnh
 * that hold a QR code and a Code 128. Results are maps of text and format. The tests cover file
 * paths, file and content URIs, low contrast and paths that cannot be opened.
 */
package expo.modules.docmavach

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat.*
import com.google.zxing.MultiFormatWriter
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocMaVachModuleTest {
  private val qr = mapOf("text" to "QR-123", "format" to "QR_CODE")
  private val code128 = mapOf("text" to "C128-456", "format" to "CODE_128")

  // PNG: QR và Code 128 cạnh nhau, màu mau trên nền nen.
  private fun taoAnh(mau: Int = Color.BLACK, nen: Int = Color.WHITE): File {
    val ma = listOf(MultiFormatWriter().encode("QR-123", QR_CODE, 300, 300), MultiFormatWriter().encode("C128-456", CODE_128, 300, 300))
    val anh = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)
    // Each half of the 600-pixel width holds one 300×300 code: x = 450 reads the Code 128 matrix
    // at column 150.
    for (x in 0 until anh.width) for (y in 0 until 300) anh.setPixel(x, y, if (ma[x / 300][x % 300, y]) mau else nen)
    return File.createTempFile("anh", ".png").apply { outputStream().use { anh.compress(Bitmap.CompressFormat.PNG, 100, it) } }
  }

  // Gọi hàm theo tên, như phía JS của app.
  fun doc(uri: String, vararg loai: String) = DocMaVachModule().apply { appContext = AppContext(RuntimeEnvironment.getApplication()) }
    .definition().call("docMaTuAnh", listOf(uri, loai.toList()))

  @Test
  fun docMoiMaCuaDinhDangDuocChon() {
    val anh = taoAnh()
    // Results are compared as sets, so the order of the two codes does not matter.
    assertEquals(setOf(qr, code128), (doc(Uri.fromFile(anh).toString(), "QRCode", "Code128") as List<*>).toSet())
    // A plain path with no scheme works, and the unknown name Khac is expected to add no format,
    // so only the QR code comes back.
    assertEquals(listOf(qr), doc(anh.path, "QRCode", "Khac"))
  }

  // Ảnh mờ: đọc được sau khi tăng tương phản.
  @Test
  fun docAnhMoQuaContentUri() {
    // Grey 100 on grey 116 differs by only 16 levels.
    val anh = taoAnh(mau = Color.rgb(100, 100, 100), nen = Color.rgb(116, 116, 116))
    val uri = Uri.parse("content://com.miralor.app.anh/ma")
    shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { anh.inputStream() }
    assertEquals(listOf(qr), doc(uri.toString(), "QRCode"))
  }

  @Test
  fun khongMoDuocAnhThiBaoErrMoAnh() {
    val loi = assertThrows(CodedException::class.java) { doc("/khong/co/anh.png", "QRCode") }
    assertEquals("ERR_MO_ANH", loi.code)
  }
}
