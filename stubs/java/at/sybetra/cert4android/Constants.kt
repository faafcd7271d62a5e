// Stand-in for the cert4android library's Constants: the logger its CertUtils writes to.
package at.sybetra.cert4android

import java.util.logging.Logger

object Constants {
    val log: Logger = Logger.getLogger("cert4android")
}
