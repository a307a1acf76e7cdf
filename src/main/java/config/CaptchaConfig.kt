package config

/** tokenExpiration is in seconds. */
class CaptchaConfig(@JvmField val tokenExpiration: Long)
