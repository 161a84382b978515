// Stand-in cho ModuleDefinition của Expo: hàm async gọi theo tên, như cầu JS.
package expo.modules.kotlin.modules

class ModuleDefinition(khai: ModuleDefinition.() -> Unit) {
  var name: String? = null
  private val ham = mutableMapOf<String, (List<Any?>) -> Any?>()

  init { khai() }

  fun Name(ten: String) { name = ten }

  @Suppress("UNCHECKED_CAST")
  fun <A, B> AsyncFunction(ten: String, than: (A, B) -> Any?) {
    // These are plain casts, with no Expo type conversion and no promise.
    ham[ten] = { thamSo -> than(thamSo[0] as A, thamSo[1] as B) }
  }

  fun call(ten: String, thamSo: List<Any?>) = ham.getValue(ten)(thamSo)
}
