package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/** Whether the app holds the calendar permissions its app functions read and write events with. */
object AppPermissionChecker {
    fun hasRequiredPermissions(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context): Boolean = hasRequiredPermissions(context)
}
