// Stand-in for the compiler's object reference holder: one mutable value.
package kotlin.jvm.internal

class w_2 {
    @JvmField var h: Any? = null
}
