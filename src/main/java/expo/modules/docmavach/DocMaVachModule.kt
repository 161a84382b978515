/*
 * Reads barcodes and QR codes on the device from an image URI and returns them to JavaScript as a
 * list of text and format maps. moAnh loads a size-limited bitmap, dinhDang turns the requested
 * names into a format set, and docAnh runs the reader. If the reader finds nothing, docAnh tries
 * again on a contrast-boosted copy. Bitmaps created here are recycled once reading is done.
 */
package expo.modules.docmavach

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import zxingcpp.BarcodeReader

class DocMaVachModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("DocMaVach")

    // Đọc mã vạch / QR ngay trên thiết bị từ ảnh theo URI, trả về danh sách {text, format}.
    AsyncFunction("docMaTuAnh") { uriString: String, loai: List<String> ->
      val bitmap = moAnh(uriString)
        ?: throw CodedException("ERR_MO_ANH", "Không mở được ảnh: $uriString", null)
      try {
        // Unknown format names are dropped by dinhDang, and duplicate names collapse into one
        // entry of the set.
        val ketQua = docAnh(bitmap, dinhDang(loai))
        ketQua.map { ma ->
          mapOf("text" to (ma.text ?: ""), "format" to ma.format.name)
        }
      } finally {
        // The recycle sits in a finally block so the pixel memory is freed even when reading
        // throws.
        bitmap.recycle()
      }
    }
  }

  private fun dinhDang(loai: List<String>): Set<BarcodeReader.Format> =
    loai.mapNotNull {
      // Names outside these four map to null and are removed by mapNotNull.
      when (it) {
        "QRCode" -> BarcodeReader.Format.QR_CODE
        "Code128" -> BarcodeReader.Format.CODE_128
        "DataBar" -> BarcodeReader.Format.DATA_BAR
        "DataBarExpanded" -> BarcodeReader.Format.DATA_BAR_EXPANDED
        else -> null
      }
    }.toSet()

  // Mở ảnh từ URI. Giải mã 2 lượt (đọc kích thước trước) để tránh ảnh gốc khổng lồ làm OOM.
  private fun moAnh(uri: String): Bitmap? {
    val parsed = Uri.parse(uri)
    // reactContext có thể null — khi đó trả về null.
    val context = appContext.reactContext ?: return null

    val tuyChonBounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and does not load
    // pixels.
    giaiMaAnh(parsed, uri, context, tuyChonBounds)

    var mau = 1
    val kich = maxOf(tuyChonBounds.outWidth, tuyChonBounds.outHeight)
    // Doubles the sample size until the longer side fits within 3000. For 8000 px the side goes
    // 8000, then 4000, then 2000, giving mau = 4. If the bounds decode failed, outWidth is -1 and
    // mau stays 1.
    while (kich / mau > 3000) mau *= 2
    val tuyChon = BitmapFactory.Options().apply {
      inSampleSize = mau
      inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    return giaiMaAnh(parsed, uri, context, tuyChon)
  }

  private fun giaiMaAnh(uri: Uri, raw: String, context: Context, tuyChon: BitmapFactory.Options): Bitmap? {
    val scheme = uri.scheme
    // A URI with no scheme or a file scheme is read as a path. Other schemes, such as content, go
    // through the ContentResolver.
    return if (scheme == null || scheme == "file") {
      BitmapFactory.decodeFile(uri.path ?: raw, tuyChon)
    } else {
      context.contentResolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, tuyChon)
      }
    }
  }

  // Thử lần lượt 3 binarizer; nếu chưa đọc được thì tăng tương phản x2 rồi thử lại.
  // Dừng ở lượt đầu thành công.
  private fun docAnh(anh: Bitmap, loai: Set<BarcodeReader.Format>): List<BarcodeReader.Result> {
    val bo = listOf(
      BarcodeReader.Binarizer.LOCAL_AVERAGE,
      BarcodeReader.Binarizer.GLOBAL_HISTOGRAM,
      BarcodeReader.Binarizer.FIXED_THRESHOLD,
    )
    val ketQuaDauTien = docAnhThu(bo, loai, anh)
    if (ketQuaDauTien.isNotEmpty()) return ketQuaDauTien

    // This runs only when every binarizer on the original image found nothing.
    val tuongPhan = tangTuongPhan(anh, 2.0f)
    return try {
      docAnhThu(bo, loai, tuongPhan)
    } finally {
      tuongPhan.recycle()
    }
  }

  private fun docAnhThu(
    bo: List<BarcodeReader.Binarizer>,
    loai: Set<BarcodeReader.Format>,
    bitmap: Bitmap
  ): List<BarcodeReader.Result> {
    for (binarizer in bo) {
      val tuyChon = BarcodeReader.Options(
        formats = loai,
        tryRotate = true,
        tryDownscale = true,
        binarizer = binarizer,
        textMode = BarcodeReader.TextMode.HRI,
      )
      // Results that carry an error or have empty text are discarded.
      val ketQua = BarcodeReader(tuyChon).read(bitmap).filter {
        it.error == null && !it.text.isNullOrEmpty()
      }
      // The first binarizer that yields any result wins, and the later ones are not tried.
      if (ketQua.isNotEmpty()) return ketQua
    }
    return emptyList()
  }

  private fun doSangTrungBinh(anh: Bitmap): Float {
    // Ước lượng nhanh bằng ảnh nhỏ để không tốn thời gian đọc từng pixel của ảnh gốc.
    val nho = Bitmap.createScaledBitmap(anh, 32, 32, true)
    var tong = 0f
    for (y in 0 until 32) {
      for (x in 0 until 32) {
        val pixel = nho.getPixel(x, y)
        // These are the Rec. 601 luma weights.
        tong += 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel)
      }
    }
    nho.recycle()
    return tong / (32 * 32)
  }

  private fun tangTuongPhan(anh: Bitmap, k: Float): Bitmap {
    val trungBinh = doSangTrungBinh(anh)
    // Each channel becomes k*c + (1-k)*mean, which equals mean + k*(c - mean), so values move away
    // from the average brightness. With mean 100 and k 2, a value of 150 becomes 200 and 60
    // becomes 20. Results are clamped to 0..255, and alpha is unchanged.
    val doLech = (1f - k) * trungBinh
    val maTran = ColorMatrix(
      floatArrayOf(
        k, 0f, 0f, 0f, doLech,
        0f, k, 0f, 0f, doLech,
        0f, 0f, k, 0f, doLech,
        0f, 0f, 0f, 1f, 0f,
      )
    )
    // A new bitmap is returned, so the caller owns it and must recycle it, as docAnh does.
    val ketQua = Bitmap.createBitmap(anh.width, anh.height, Bitmap.Config.ARGB_8888)
    Canvas(ketQua).drawBitmap(anh, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(maTran) })
    return ketQua
  }
}
