package thread.context

/**
 * A named marker, compared by identity.
 */
class Symbol(val symbol: String)
