/*
 * Lists newly registered establishments and lets an operator contact each one over WhatsApp.
 * getView fills a freshly inflated row from the entry at its position and wires three buttons. Two
 * of them set the entry's enviouMensagem flag to true under the novosBarLanchonete database node
 * and then send a welcome text through sendWelcomeMessage, one greeting the contact by first name
 * and one without a name. The third sends a short Instagram invitation. Phone numbers are reduced
 * to digits with a 55 prefix before they are handed to WhatsAppSender.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;
import app.order.print.NewEstablishmentData;

import java.util.ArrayList;

public final class NewEstablishmentAdapter extends ArrayAdapter<NewEstablishmentData> {

    public Activity activity;
    public NewEstablishmentData selectedEstablishment;
    public ArrayList<NewEstablishmentData> establishments;
    public NewEstablishmentAdapter(Context context, ArrayList<NewEstablishmentData> arrayList, Activity activity){
        super(context, 0, arrayList);
        this.activity = activity;
        this.establishments = arrayList;
    }

    /**
     * Static, with the adapter passed in, so the click handlers can hand over
     * NewEstablishmentAdapter.this. Only the instance's activity is used, both for sending and for
     * the toast.
     */
    public static void sendWelcomeMessage(NewEstablishmentAdapter instance, NewEstablishmentData dados) {
        // Strips parentheses, hyphens and spaces and then prefixes 55, so "(11) 1234-5678" becomes
        // "551112345678".
        String telefone = "55" + dados.getTelefone().replace("(","").replace(")","").replace("-","").replace(" ","");
        String message;
        String nome = dados.getNome();
        // An empty name selects the greeting without a name. The second send button produces this
        // case by clearing the name.
        if (nome.isEmpty())
            message = "Olá!\n\nTudo bem?\n\n";
        else {
            // usa apenas o primeiro nome
            if (nome.contains(" "))
                nome = nome.substring(0, nome.indexOf(" "));
            // Only the text before the first space is kept, so a name "X Y" gives "Olá, X!".
            message = "Olá, " + nome + "!\n\nTudo bem?\n\n";
        }
        message = message + "Seja bem-vindo(a) ao app Meu Bar e Lanchonete!\n" +
                "\n" +
                "Certos de que nosso aplicativo atenderá às necessidades para gestão do seu estabelecimento, estamos à disposição para quaisquer dúvidas/esclarecimentos.\n" +
                "\n" +
                "O vídeo a seguir apresenta uma breve introdução ao app: https://www.youtube.com/watch?v=EXAMPLEVID0\n" +
                "\n" +
                "Conheça também os nossos apps:\n" +
                "1- Meu Estacionamento Digital;\n" +
                "2- Meu Lava Jato;\n" +
                "3- Minha Oficina Digital;\n" +
                "4- Minha Assistência;\n" +
                "5- Minha Loja Digital.\n" +
                "\n" +
                "Aproveite os 15 dias de teste para explorar todos os recursos e utilizar o app no dia a dia do seu negócio.\n" +
                "\n" +
                "Obrigado pela atenção!";

        // The toast reflects only the boolean returned by WhatsAppSender.send.
        if (app.auth.WhatsAppSender.send(telefone, message, instance.activity))
            Toast.makeText(instance.activity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(instance.activity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final NewEstablishmentViewHolder holder = new NewEstablishmentViewHolder();

        View currentItemView = layoutInflater.inflate(R.layout.lista_dados_novo_estabelecimento, parent, false);

        holder.nameText = currentItemView.findViewById(R.id.tv_nome);
        holder.loginText = currentItemView.findViewById(R.id.tv_login);
        holder.establishmentNameText = currentItemView.findViewById(R.id.tv_nome_estabelecimento);
        holder.sentMessageText = currentItemView.findViewById(R.id.tv_enviou_mensagem);
        holder.sendButton = currentItemView.findViewById(R.id.bt_enviar_mensagem);
        holder.sendButton2 = currentItemView.findViewById(R.id.bt_enviar_mensagem2);
        holder.instagramButton = currentItemView.findViewById(R.id.iv_mensagem_instagram);
        holder.dateText = currentItemView.findViewById(R.id.tv_data_cadastro);

        // Overwritten on every row render, so it holds the last rendered entry. The click handlers
        // read establishments by position instead.
        selectedEstablishment = establishments.get(position);

        holder.nameText.setText(selectedEstablishment.getNome());

        // Shows the login up to the first "@", so "user@example" is shown as "user".
        holder.loginText.setText(selectedEstablishment.getLogin().substring(0, selectedEstablishment.getLogin().indexOf("@")));

        holder.establishmentNameText.setText(selectedEstablishment.getNomeEstabelecimento());

        // Concatenating with an empty string prints the flag as "true" or "false".
        holder.sentMessageText.setText(selectedEstablishment.isEnviouMensagem() + "");

        // A missing registration date is shown as empty text.
        if (selectedEstablishment.getData() != null)
            holder.dateText.setText(selectedEstablishment.getData());
        else
            holder.dateText.setText("");

        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured in getView decides the entry, so the handler acts on
                // whatever entry sits at that index when it is clicked.
                NewEstablishmentData dados = establishments.get(position);

                // The database key joins the establishment name and id with a hyphen. The flag is
                // written before the message is sent and does not depend on whether sending
                // succeeds.
                FirebaseProvider.getDatabase().child("novosBarLanchonete").child(dados.getNomeEstabelecimento() + "-" + dados.getIdEstabelecimento())
                        .child("enviouMensagem").setValue(Boolean.TRUE);

                sendWelcomeMessage(NewEstablishmentAdapter.this, dados);
            }
        });

        holder.sendButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewEstablishmentData dados = establishments.get(position);

                FirebaseProvider.getDatabase().child("novosBarLanchonete").child(dados.getNomeEstabelecimento() + "-" + dados.getIdEstabelecimento())
                        .child("enviouMensagem").setValue(Boolean.TRUE);

                // envia a mensagem sem o nome do contato
                dados.setNome("");

                // The entry passed here is the list's own object, whose name setNome("") has just
                // replaced. That entry therefore keeps the empty name after this click.
                sendWelcomeMessage(NewEstablishmentAdapter.this, dados);
            }
        });

        holder.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewEstablishmentData dados = establishments.get(position);

                // Uses the same digit stripping and 55 prefix as sendWelcomeMessage. Unlike the
                // other buttons, this one writes no database flag and ignores the send result.
                String telefone = "55" + dados.getTelefone().replace("(","").replace(")","").replace("-","").replace(" ","");
                String message = "Para conhecer alguns dos principais recursos do app, siga nossa conta no Instagram:" + "\n\n" + "https://www.instagram.com/exampleapps";

                app.auth.WhatsAppSender.send(telefone, message, activity);
            }
        });
        currentItemView.setTag(holder);
        return currentItemView;
    }

}
