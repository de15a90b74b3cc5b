/*
 * Renders one row per account, reading each inner list's index 0 as the server and index 1 as the
 * username, and highlights the row whose pair matches the active username and server. Every bind
 * fades the row in with a per-position delay, scales focused views, and wires D-pad focus from row
 * to Edit to Delete and back. Clicks call the callbacks with the row's own inner list: onSwitch
 * after a scale pulse, onEdit at once, onRemove after a horizontal shake. The adapter only reads
 * the list, so any change after a switch or removal has to come from the caller.
 */
package com.ralsanix.unittv.ui.settings

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanix.unittv.R

/**
 * Adapter de cuentas.
 * Animaciones: entrada, foco, cambio de cuenta y eliminación.
 * Estrategia: foco al contenedor → botón Editar → botón Eliminar.
 */
class AccountsAdapter(
    private val accounts: List<List<String>>,
    private val activeUsername: String?,
    private val activeServer: String?,
    private val onSwitch: (List<String>) -> Unit,
    private val onEdit: (List<String>) -> Unit,
    private val onRemove: (List<String>) -> Unit
) : RecyclerView.Adapter<AccountsAdapter.VH>() {

    /**
     * Each id must exist in item_account_row, otherwise the non-null fields fail when the holder
     * is built.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvUsername: TextView   = view.findViewById(R.id.tvUsername)
        val tvServer: TextView     = view.findViewById(R.id.tvServer)
        val tvActiveBadge: TextView = view.findViewById(R.id.tvActiveBadge)
        val btnEdit: TextView      = view.findViewById(R.id.btnEdit)
        val btnDelete: TextView    = view.findViewById(R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_row, parent, false)
        return VH(v)
    }

    override fun getItemCount() = accounts.size

    // Helper: animar entrada de una vista
    private fun animateEnter(view: View, delay: Long = 0L) {
        // Alpha is reset on every bind, so recycled rows fade in again. The caller passes position
        // × 60 ms as the delay, so row 3 waits 180 ms before its 300 ms fade.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setDuration(300)
            .setStartDelay(delay)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val acc = accounts[position]
        // Every inner list needs at least two elements, or this throws. Both server and username
        // must match, and a null active value never equals a list element.
        val isActive = (acc[1] == activeUsername && acc[0] == activeServer)

        // Nombre — blanco; azul unit si es activa
        holder.tvUsername.text = acc[1]
        holder.tvUsername.setTextColor(
            holder.itemView.context.getColor(
                if (isActive) R.color.unit_blue else R.color.unit_white
            )
        )
        holder.tvServer.text = acc[0]
        // GONE rather than INVISIBLE, so inactive rows leave no space for the badge.
        holder.tvActiveBadge.visibility = if (isActive) View.VISIBLE else View.GONE

        // Escala al ganar o perder foco
        val bindFocusScale = { v: View, hasFocus: Boolean ->
            v.animate()
                .scaleX(if (hasFocus) 1.03f else 1f)
                .scaleY(if (hasFocus) 1.03f else 1f)
                .setDuration(120).start()
        }

        // Animación de entrada — stagger por posición
        animateEnter(holder.itemView, delay = (position * 60).toLong())

        // Foco en el contenedor → scroll centrado
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            bindFocusScale(v, hasFocus)
            // Scrolling happens only on gaining focus. If the parent is not a RecyclerView with a
            // LinearLayoutManager, the casts yield null and nothing scrolls.
            if (hasFocus) {
                (v.parent as? RecyclerView)?.let { rv ->
                    (rv.layoutManager as? LinearLayoutManager)?.let { lm ->
                        val offset = (rv.height - v.height) / 2
                        // The offset centers the row. For example, a 600 px list and a 100 px row
                        // give 250, so the row's top sits 250 px down.
                        lm.scrollToPositionWithOffset(position, offset)
                    }
                }
            }
        }

        // Botones con foco animado
        holder.btnEdit.setOnFocusChangeListener { v, hasFocus -> bindFocusScale(v, hasFocus) }
        holder.btnDelete.setOnFocusChangeListener { v, hasFocus -> bindFocusScale(v, hasFocus) }

        // Navegación con teclado
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Returning true consumes the key, so the default focus search does not also move
                // focus.
                holder.btnEdit.requestFocus(); true
            } else false
        }
        // Left goes back to the row and right goes on to Delete. Other keys return false and keep
        // default handling.
        holder.btnEdit.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT  -> { holder.itemView.requestFocus(); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { holder.btnDelete.requestFocus(); true }
                else -> false
            } else false
        }
        // Only left is handled here, so right from Delete falls through to default focus search.
        holder.btnDelete.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                holder.btnEdit.requestFocus(); true
            } else false
        }

        // Click en la fila completa → cambiar cuenta con animación
        holder.itemView.setOnClickListener {
            // Clicking the already-active row does nothing.
            if (!isActive) {
                // Pulso de escala antes de cambiar
                holder.itemView.animate()
                    .scaleX(0.97f).scaleY(0.97f)
                    .setDuration(80)
                    .withEndAction {
                        // onSwitch fires only after both 80 ms halves of the pulse, about 160 ms
                        // after the click.
                        holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction {
                            onSwitch(acc)
                        }.start()
                    }.start()
            }
        }

        // Botón Editar
        holder.btnEdit.setOnClickListener { onEdit(acc) }

        // Botón Eliminar con shake
        holder.btnDelete.setOnClickListener {
            // The row shakes to 8, then -8, then 0 px in 50 ms steps, and onRemove runs after
            // about 150 ms.
            holder.itemView.animate().translationX(8f).setDuration(50)
                .withEndAction {
                    holder.itemView.animate().translationX(-8f).setDuration(50)
                        .withEndAction {
                            holder.itemView.animate().translationX(0f).setDuration(50)
                                .withEndAction { onRemove(acc) }.start()
                        }.start()
                }.start()
        }
    }
}
