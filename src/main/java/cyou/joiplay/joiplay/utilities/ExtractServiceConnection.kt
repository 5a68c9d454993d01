/*
 * Hands the bound extraction service to an RtpManager: on connect it casts the binder to
 * ExtractService.ServiceBinder, stores its service and sets bound; disconnect only clears bound.
 */
package cyou.joiplay.joiplay.utilities

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import uk.co.eldetor.innoextract.service.ExtractService

class ExtractServiceConnection(private val rtp: RtpManager) : ServiceConnection {
    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        rtp.extractService = (service as ExtractService.ServiceBinder).service
        rtp.bound = true
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        rtp.bound = false
    }
}
