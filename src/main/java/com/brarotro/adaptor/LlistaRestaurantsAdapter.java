package com.brarotro.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.StringUtilities;

import java.text.NumberFormat;
import java.util.List;

/**
 * Adapter que gestiona la carrega de restaurants de la base de dades en el sistema
 * de llistes vertical.
 *
 */
public class LlistaRestaurantsAdapter extends BaseAdapter
{
	private final LayoutInflater	mInflater;
	/**
	 * Null until setData is called, and getCount, getItem and getView all read it directly, so
	 * setData must run before the adapter is attached to a list.
	 */
	private List<Restaurant>		llistaRest;

	/**
	 * Constructor per defecte.
	 * 
	 * @param c
	 *            Contexte de l'AppView.
	 */
	public LlistaRestaurantsAdapter(Context c)
	{
		this.mInflater = LayoutInflater.from(c);
	}

	/**
	 * Metode per inserir informacio al adapter
	 * 
	 * @param poolList
	 *            Llista de Restaurants
	 */
	public void setData(List<Restaurant> poolList)
	{
		// Only the reference is stored, so later changes to the caller's list appear in the rows
		// at the next redraw.
		this.llistaRest = poolList;
	}

	/**
	 * Retorna el tamany de la llista de restaurants.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return llistaRest.size();
	}

	/**
	 * Retorna l'element restaurant de la llista que s'ha seleccionat.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return llistaRest.get(position);
	}

	/**
	 * Retorna la posicio actual en la llista de restaurants.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so it changes when the list is reordered or replaced.
		return position;
	}

	// Crea o reaprofita la fila de la llista per al restaurant indicat
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Uses the device locale, so the decimal separator and grouping follow the user's
		// settings.
		NumberFormat nf = NumberFormat.getInstance();

		if (convertView == null)
		{
			// if it's not recycled, initialize some attributes
			convertView = mInflater.inflate(R.layout.llista_restaurants_item, null);
			holder = new ViewHolder();
			holder.nom = (TextView) convertView.findViewById(R.id.itemRestNom);
			holder.distancia = (TextView) convertView.findViewById(R.id.itemRestDistancia);
			holder.telefon = (TextView) convertView.findViewById(R.id.itemRestTelefon);
			holder.mesura = (TextView) convertView.findViewById(R.id.itemRestMesura);
			holder.tipusRestaurant = (TextView) convertView.findViewById(R.id.itemRestTipusRest);
			holder.adreca = (TextView) convertView.findViewById(R.id.itemRestAdreca);
            holder.imatgeTelefon = (ImageView) convertView.findViewById(R.id.itemTelefRestImg);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is either set or hidden on each call, because a recycled row still
		// shows the previous restaurant's values.
		Restaurant restaurant = llistaRest.get(position);

		// Posem el nom del restaurant
		holder.nom.setText(restaurant.getNom().toUpperCase());

		// En cas de que la distancia fins al restaurant sigui 0 vol dir que no s'ha pogut calcular
		// (possiblement no esta activada la localitzacio). En aquest cas no mostrem la distancia i
		// la mesura
		if (restaurant.getDistancia() != 0)
		{
			// Under 1000 the value is shown as metres; from 1000 up it is scaled by 0.001 and
			// shown as kilometres, e.g. 2500 becomes 2.5 or 2,5 depending on locale.
			if (restaurant.getDistancia() < 1000)
			{
				String dist = nf.format(restaurant.getDistancia());
				holder.distancia.setText(dist);
				holder.mesura.setText(R.string.llista_rest_metres);
			} else
			{
				String dist = nf.format(restaurant.getDistancia() * 0.001);
				holder.distancia.setText(dist);
				holder.mesura.setText(R.string.llista_rest_kms);
			}
			holder.distancia.setVisibility(View.VISIBLE);
			holder.mesura.setVisibility(View.VISIBLE);
		} else
		{
			holder.distancia.setVisibility(View.GONE);
			holder.mesura.setVisibility(View.GONE);
		}

		// Si el tipus de restaurant no esta informat no el mostrem
		if (StringUtilities.isNullOrEmpty(restaurant.getTipusRestaurant()))
		{
			holder.tipusRestaurant.setVisibility(View.GONE);
		} else
		{
			holder.tipusRestaurant.setText(restaurant.getTipusRestaurant());
			holder.tipusRestaurant.setVisibility(View.VISIBLE);
		}

		// En cas de que no es copiesca alguna de les dades comprovem quines son i les afegim a la
		// cadena nomes si en te dades. Si no en te cap, afegim un text fixe que ens indiqui que no
		// tenim direccio per aquell restaurant
		boolean teAdreca = !StringUtilities.isNullOrEmpty(restaurant.getAdreca());
		boolean tePoblacio = !StringUtilities.isNullOrEmpty(restaurant.getPoblacio());
		// Address and town are joined as "address (town)" only when both are present; otherwise
		// whichever one exists is shown alone.
		if (teAdreca && tePoblacio)
		{
			holder.adreca.setText(String.format("%s (%s)", restaurant.getAdreca(), restaurant.getPoblacio()));
		} else if (teAdreca && !tePoblacio)
		{
			holder.adreca.setText(restaurant.getAdreca());
		} else if (!teAdreca && tePoblacio)
		{
			holder.adreca.setText(restaurant.getPoblacio());
		} else
		{
			holder.adreca.setText(R.string.llista_rest_no_adreca);
		}

		// Si el telefon no esta informat no el mostrem
		if (StringUtilities.isNullOrEmpty(restaurant.getTelefon()))
		{
			holder.telefon.setVisibility(View.GONE);
            // The icon becomes INVISIBLE rather than GONE, so it keeps its space while the phone
            // text collapses.
            holder.imatgeTelefon.setVisibility(View.INVISIBLE);

        } else
		{
			holder.telefon.setText(restaurant.getTelefon());
			holder.telefon.setVisibility(View.VISIBLE);
            holder.imatgeTelefon.setVisibility(View.VISIBLE);
        }

		return convertView;
	}

	static class ViewHolder
	{
		TextView	nom;
		TextView	distancia;
		TextView	telefon;
		TextView	mesura;
		TextView	tipusRestaurant;
		TextView	adreca;
        ImageView imatgeTelefon;
	}
}
