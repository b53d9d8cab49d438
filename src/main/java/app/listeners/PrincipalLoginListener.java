/*
 * Reacts to the signed-in user's account record in Firebase and decides where the main screen
 * goes. A missing record sends the user to establishment sign-up, and a disabled one is signed out
 * and sent to the login screen. Otherwise it copies account fields into the global AppConstants
 * and AppState and fills the main screen. It also attaches the establishment's Firebase listeners,
 * registering the cached lists only when they are still empty. Last, it stores the access level in
 * the printer preferences.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;
import com.mellatra.meubarelanchonete.activity.CadastrarEstabelecimentoActivity;
import com.mellatra.meubarelanchonete.activity.LoginActivity;

import app.data.FirebaseProvider;
import app.store.ContadorResumo;
import app.store.LicenseStore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.menu.CategoriasListener;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.CategoriaCache;
import app.sales.PrinterPreferences;
import app.util.CryptoUtils;

import java.util.ArrayList;

public final class PrincipalLoginListener implements ValueEventListener {

	public final ActivityPrincipal principal;

	public PrincipalLoginListener(ActivityPrincipal principal) {
		this.principal = principal;
	}

	@Override
	public final void onDataChange(DataSnapshot dataSnapshot) {
		this.principal.pendenteUpdater = dataSnapshot.getValue(UserAccount.class);

		// Detaches the account listener before leaving, so the finished activity gets no further
		// callbacks.
		if (this.principal.pendenteUpdater == null) {
			this.principal.usuarioRef.removeEventListener(this.principal.usuarioListener);
			this.principal.startActivity(new Intent(this.principal, CadastrarEstabelecimentoActivity.class));
			this.principal.finish();
			return;
		}

		// A disabled account is signed out of Firebase Auth before the login screen starts, so the
		// user does not come back still signed in.
		if (!this.principal.pendenteUpdater.isHabilitado()) {
			this.principal.firebaseAuth.signOut();
			Intent intent = new Intent(this.principal, LoginActivity.class);
			intent.putExtra("controleLogin", 0);
			this.principal.startActivity(intent);
			this.principal.finish();
			return;
		}

		// establishmentId is rebuilt as name-number, e.g. Bar and 42 give Bar-42, the same form
		// the sign-up flow writes under.
		AppConstants.establishmentName = this.principal.pendenteUpdater.getNomeBarLanchonete();
		AppConstants.establishmentNumber = this.principal.pendenteUpdater.getIdEstabelecimento();
		AppConstants.establishmentId = AppConstants.establishmentName + "-" + AppConstants.establishmentNumber;
		// userName receives the access level, which the role comparisons further down test
		// against.
		AppState.userName = this.principal.pendenteUpdater.getNivelAcesso();
		AppState.establishmentId = this.principal.pendenteUpdater.getNome();
		AppState.cashierId = this.principal.pendenteUpdater.getLogin();
		AppState.keepLoggedIn = this.principal.pendenteUpdater.isProprietario();
		AppState.userPassword = this.principal.pendenteUpdater.getRestricaoNaEmpresa();
		this.principal.relatorioDia = new LicenseStore();
		this.principal.contadorResumo = new ContadorResumo();

		if (this.principal.pendenteUpdater.getLogin().equals("admin@mail.example")) {
			this.principal.novosClientesText.setVisibility(View.VISIBLE);
		}

		this.principal.nomeUsuarioText.setText(this.principal.pendenteUpdater.getNome());

		FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("configuracoes").addValueEventListener(new PrincipalConfigLoader(this.principal));

		// Employees are watched only while AppState.deviceNames is empty; once it has entries,
		// later callbacks skip this registration.
		if (AppState.deviceNames.size() == 0) {
			this.principal.listenerAuxiliar = new CryptoUtils();
			this.principal.referenciaAuxiliar = FirebaseProvider.getDatabaseRoot()
					.child(AppConstants.establishmentId)
					.child("funcionarios");
			this.principal.referenciaAuxiliar.addValueEventListener(this.principal.listenerAuxiliar);
		}

		// Categories, ordered by nome, are fetched only when the cache is null or empty.
		if (CategoriaCache.categorias == null || CategoriaCache.categorias.size() == 0) {
			FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("categorias")
					.orderByChild("nome").addValueEventListener(new CategoriasListener());
		}

		this.principal.loadStatus();

		FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("licenca").addValueEventListener(new SubscriptionStatusListener(this.principal));

		// Products and pizzas follow the same rule: each list is created empty and its listener
		// attached only when the list is null, so a repeat account callback attaches no second
		// listener for them.
		if (AppState.items == null) {
			AppState.items = new ArrayList();
			FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("produtos").orderByChild("posicao").addValueEventListener(this.principal.estoqueListener);
		} else if (AppState.currentSale != null && AppState.currentSale.getQtdProdutosEstoqueBaixo() > 0 && !AppState.userName.equals("garçom")) {
			this.principal.estoqueIcon.setVisibility(View.VISIBLE);
		}

		if (AppState.sales == null) {
			AppState.sales = new ArrayList();
			FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("pizzas").orderByChild("posicao").addValueEventListener(this.principal.listaAtivaListener);
		}

		this.principal.loadContas();
		this.principal.loadPedidos();
		this.principal.loadDespesas();

		// Scheduled reviews are watched only for the administrador and supervisor roles.
		if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor")) {
			this.principal.revisoesRef = FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("revisaoProgramada");
			this.principal.revisoesRef.addValueEventListener(this.principal.revisoesListener);
		}

		this.principal.loadPedidosImprimir();
		// The access level is saved under NIVEL_ACESSO on every callback that gets this far,
		// replacing any earlier value.
		PrinterPreferences printerPreferences = this.principal.preferenciasImpressora;
		String userRole = this.principal.pendenteUpdater.getNivelAcesso();
		printerPreferences.editor.putString("NIVEL_ACESSO", userRole);
		printerPreferences.editor.commit();
	}


	@Override
	public final void onCancelled(DatabaseError event) {
	}
}
