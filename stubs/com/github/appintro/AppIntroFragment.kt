// Stand-in for AppIntro's plain slide (com.github.appintro is not served): a title, an image and a
// description on a background colour.
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {
    companion object {
        /**
         * Takes only these four values. AppIntro's newInstance also accepts title and description
         * colours, typefaces and a background drawable, which this stub lacks.
         */
        @JvmStatic
        fun newInstance(
            title: CharSequence? = null,
            description: CharSequence? = null,
            imageDrawable: Int = 0,
            backgroundColor: Int = 0
        ) = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence("title", title)
                putCharSequence("description", description)
                putInt("imageDrawable", imageDrawable)
                putInt("backgroundColor", backgroundColor)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(args.getInt("backgroundColor"))
            addView(TextView(context).apply {
                text = args.getCharSequence("title")
                textSize = 24f
                gravity = Gravity.CENTER
            })
            if (args.getInt("imageDrawable") != 0) {
                addView(ImageView(context).apply { setImageResource(args.getInt("imageDrawable")) })
            }
            addView(TextView(context).apply {
                text = args.getCharSequence("description")
                gravity = Gravity.CENTER
            })
        }
    }
}
