// Thay cho BarcodeReader của zxing-cpp (native): giao việc giải mã cho thư viện Java của ZXing.
package zxingcpp

import android.graphics.Bitmap
import com.google.zxing.*
import com.google.zxing.common.*
import com.google.zxing.multi.GenericMultipleBarcodeReader

class BarcodeReader(private val options: Options) {
  /**
   * There are four formats only, while zxing-cpp has many more.
   */
  enum class Format(val zxing: BarcodeFormat) {
    QR_CODE(BarcodeFormat.QR_CODE),
    CODE_128(BarcodeFormat.CODE_128),
    DATA_BAR(BarcodeFormat.RSS_14),
    DATA_BAR_EXPANDED(BarcodeFormat.RSS_EXPANDED),
  }

  enum class Binarizer { LOCAL_AVERAGE, GLOBAL_HISTOGRAM, FIXED_THRESHOLD }

  enum class TextMode { HRI }

  // ZXing không có tryDownscale, textMode: nhận rồi để đó.
  class Options(val formats: Set<Format>, val tryRotate: Boolean, val tryDownscale: Boolean, val binarizer: Binarizer, val textMode: TextMode)

  // ZXing báo lỗi bằng exception: kết quả không có error.
  class Result(val format: Format, val text: String?, val error: String? = null)

  fun read(bitmap: Bitmap): List<Result> {
    val (w, h) = bitmap.width to bitmap.height
    val nguon = RGBLuminanceSource(w, h, IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) })
    val nhiPhan = when (options.binarizer) {
      Binarizer.LOCAL_AVERAGE -> HybridBinarizer(nguon)
      Binarizer.GLOBAL_HISTOGRAM -> GlobalHistogramBinarizer(nguon)
      Binarizer.FIXED_THRESHOLD -> NguongCoDinh(nguon)
    }
    // Tập rỗng: mọi định dạng, như zxing-cpp.
    val goiY = mutableMapOf<DecodeHintType, Any>(DecodeHintType.POSSIBLE_FORMATS to options.formats.ifEmpty { Format.entries }.map { it.zxing })
    /**
     * zxing-cpp's tryRotate tries rotated images, while here it only turns on ZXing's TRY_HARDER.
     */
    if (options.tryRotate) goiY[DecodeHintType.TRY_HARDER] = true
    return try {
      GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(nhiPhan), goiY)
        .map { ma -> Result(Format.entries.first { it.zxing == ma.barcodeFormat }, ma.text) }
    } catch (e: NotFoundException) {
      emptyList()
    }
  }

  // Ngưỡng cố định: sáng dưới 128 là đen.
  private class NguongCoDinh(nguon: LuminanceSource) : com.google.zxing.Binarizer(nguon) {
    private val maTran by lazy {
      val sang = luminanceSource.matrix
      BitMatrix(width, height).apply { for (i in sang.indices) if (sang[i].toInt() and 0xff < 128) set(i % width, i / width) }
    }

    override fun getBlackRow(y: Int, row: BitArray?): BitArray = maTran.getRow(y, row)

    override fun getBlackMatrix() = maTran

    override fun createBinarizer(source: LuminanceSource) = NguongCoDinh(source)
  }
}
